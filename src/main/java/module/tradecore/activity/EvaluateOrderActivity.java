/*
 * Loads one order's goods, then sends a single review covering all of them. onCreate reads the
 * order id and asks OrderInfoModel for the order, and its response fills mGoods. submit checks the
 * trimmed comment and that the goods arrived, turns the checked radio button into a grade, and
 * builds one ORDER_REVIEW per goods line sharing that grade and comment. It sends them with the
 * anonymous flag through OrderRateModel. When the review is accepted, a message is posted on the
 * default EventBus and the screen closes.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model.OrderInfoModel;
import brarilia.model.OrderRateModel;
import brarilia.protocol.EcapiOrderGetApi;
import brarilia.protocol.EcapiOrderReviewApi;
import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.ORDER_REVIEW;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Evaluates a received order (orderID): one grade and one comment, given to each of its goods
 * lines, optionally anonymous. The order's goods are loaded first.
 */
public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Intent extra key carrying the order id.
     */
    public static final String ORDER_ID = "orderID";
    /** Grades of ORDER_REVIEW. */
    public static final int GRADE_BAD = 1;
    public static final int GRADE_MEDIUM = 2;
    public static final int GRADE_GOOD = 3;

    private ImageView mBack;
    private TextView mTitle;
    private RadioGroup mGrade;
    private EditText mContent;
    private CheckBox mAnonymous;
    private Button mSubmit;

    private String mOrderId;
    /**
     * Null until the order response arrives; submit does nothing while it stays null.
     */
    private ArrayList<ORDER_GOODS> mGoods;
    private OrderInfoModel mOrderInfoModel;
    private OrderRateModel mOrderRateModel;
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        mOrderId = getIntent().getStringExtra(ORDER_ID);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mGrade = (RadioGroup) findViewById(R.id.evaluate_grade);
        mContent = (EditText) findViewById(R.id.evaluate_content);
        mAnonymous = (CheckBox) findViewById(R.id.evaluate_anonymous);
        mSubmit = (Button) findViewById(R.id.evaluate_submit);

        mTitle.setText(R.string.evaluate_order);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mContent.setTextColor(ThemeCenter.getInstance().getTextColor());
        mSubmit.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mSubmit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mOrderInfoModel = new OrderInfoModel(this);
        mOrderRateModel = new OrderRateModel(this);
        mProDialog = new MyProgressDialog(this);
        mOrderInfoModel.getOrderDetail(this, mOrderId, mProDialog.mDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.evaluate_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = mContent.getText().toString().trim();
        // The text is trimmed first, so a comment of spaces only counts as empty and is refused
        // with a hint toast.
        if (content.length() == 0) {
            ToastUtil.toastShow(this, R.string.evaluate_content_hint);
            mContent.requestFocus();
            return;
        }
        // The goods are not loaded yet (or failed to load): nothing to evaluate.
        if (mGoods == null) {
            return;
        }
        int grade;
        // With no button checked the id is -1 and the default branch applies, so the grade is
        // GRADE_GOOD, 3.
        switch (mGrade.getCheckedRadioButtonId()) {
            case R.id.evaluate_grade_bad:
                grade = GRADE_BAD;
                break;
            case R.id.evaluate_grade_medium:
                grade = GRADE_MEDIUM;
                break;
            default:
                grade = GRADE_GOOD;
                break;
        }
        ArrayList<ORDER_REVIEW> items = new ArrayList<ORDER_REVIEW>();
        // Every goods line gets the same grade and comment; with an empty goods list the request
        // is still sent with no reviews.
        for (ORDER_GOODS goods : mGoods) {
            ORDER_REVIEW review = new ORDER_REVIEW();
            review.goods = goods.id;
            review.grade = grade;
            review.content = content;
            items.add(review);
        }
        // The anonymous check box travels as 1 when checked and 0 otherwise.
        mOrderRateModel.getOrderRates(this, mOrderId, items, mAnonymous.isChecked() ? 1 : 0, mProDialog.mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiOrderGetApi.class) {
            // Only the goods list is kept from the loaded order.
            mGoods = mOrderInfoModel.order.goods;
        } else if (api.getClass() == EcapiOrderReviewApi.class) {
            ToastUtil.toastShow(this, R.string.evaluate_success);
            // The order is finished now; the lists show what is left to evaluate.
            Message msg = new Message();
            // Message 10021, with arg1 set to the evaluate order type, goes to every subscriber of
            // the default EventBus.
            msg.what = 10021;
            msg.arg1 = OrdersActivity.ORDER_TYPE_EVALUATE;
            EventBus.getDefault().post(msg);
            finish();
        }
    }
}
