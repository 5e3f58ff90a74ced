/*
 * Drives a search bar whose mode is goods, shop or demand. A host calls bindData, which stores the
 * keyword, category, intent flag and mode and then runs init. init finds the child views, applies
 * theme sizes and colours and wires the listeners, so no other method may run before it. A search
 * from the keyboard either opens SearchResultActivity (intent mode) or posts an EventBus Message
 * whose what code depends on the mode, and each non-empty search is saved as a SEARCH_RECORD. The
 * mode can change through the drop-down SearchPopWindow, which calls back onItemClick, or through
 * changeType.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import module.tradecore.activity.SearchResultActivity;

import brarilia.protocol.SEARCH_RECORD;

import uikit.component.ToastUtil;

public class SearchBarView extends LinearLayout implements View.OnClickListener,
   SearchPopWindow.OnItemOnClickListener
{
	private TextView mCancle;
	private EditText mKeyword;
	private ImageView mTransView;
	/**
	 * Tracks whether results are in list layout; transView flips it and the editor listener picks
	 * the list or grid icon from it. It starts true to match the list icon set in init.
	 */
	private boolean isList = true;
	private Context mContext;
	private SearchPopWindow mSearchPopWindow;
	private TextView mSearchTypeTitle;
	private ImageView mSearchIcon;
	private LinearLayout mSearchType;
	/**
	 * Keyword handed in by bindData; when it is non-null, init copies it into the field and
	 * focuses it.
	 */
	private String key = null; 
	/**
	 * Mode values for searchType. Any value other than 0 or 1 is treated as demand by init,
	 * changeType and doSearchKeyword.
	 */
	public final static int SEARCH_TYPE_GOODS = 0;
	public final static int SEARCH_TYPE_SHOP = 1;
	public final static int SEARCH_TYPE_DEMANDS = 2;
	
	/**
	 * Current mode. It is set by bindData, onItemClick and changeType, and read when a search is
	 * sent and when it is recorded.
	 */
	private int searchType;
	private View mSearchBg;
	/**
	 * When true in a B2B2C build, the mode selector is hidden and the plain search icon shown, so
	 * the user cannot switch modes.
	 */
	private boolean mIsShopSearch;
	/**
	 * Only tested for null: a non-null value makes onItemClick post an extra empty-keyword message
	 * for goods and demand.
	 */
	private String categoryId;
	
    public SearchBarView(Context context)
	{
		super(context);
		mContext = context;
	}

	public SearchBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
	}
	
	/**
	 * True when searches should open SearchResultActivity instead of posting to the bus; it also
	 * keeps the cancel text visible and the layout toggle invisible.
	 */
	private boolean isIntent;

	/**
	 * Must be called after inflation and before any other public method, because the view fields
	 * are assigned only in init. Calling it again repeats init, which replaces the popup and
	 * re-registers the listeners.
	 */
	public void bindData(String key,String category,boolean isIntent,boolean isShopSearch,int searchType)
	{
		this.key = key;
		this.categoryId=category;
		this.isIntent = isIntent;	//是否是意图搜索跳转
		mIsShopSearch = isShopSearch;
		this.searchType = searchType;
		
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init()
	{
		mKeyword = (EditText)findViewById(R.id.search_keyword);
		mCancle = (TextView)findViewById(R.id.cancle);
		mTransView = (ImageView)findViewById(R.id.trans_view);
		mSearchBg = findViewById(R.id.search_ll_bg);
		mSearchType = (LinearLayout)findViewById(R.id.search_type);
		mSearchTypeTitle = (TextView)findViewById(R.id.search_type_title);
		mSearchIcon = (ImageView)findViewById(R.id.search_icon);
		
		// The mode selector only appears in B2B2C builds that are not shop-scoped; every other
		// case shows the static icon instead.
		if(AppDataCenter.getInstance().isB2B2CEnable()){
			mSearchType.setVisibility(View.VISIBLE);
			mSearchIcon.setVisibility(View.GONE);
			if(mIsShopSearch){
				mSearchType.setVisibility(View.GONE);
				mSearchIcon.setVisibility(View.VISIBLE);
			}else{
				mSearchType.setVisibility(View.VISIBLE);
				mSearchIcon.setVisibility(View.GONE);
			}
		}else{
			mSearchType.setVisibility(View.GONE);
			mSearchIcon.setVisibility(View.VISIBLE);
		}
		
		mKeyword.setTextSize(ThemeCenter.getInstance().getH4Size());
		mKeyword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCancle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCancle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleListIcon());

		mCancle.setOnClickListener(this);
		mTransView.setOnClickListener(this);
		mSearchType.setOnClickListener(this);
		
		mSearchTypeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mSearchTypeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// Popup sized 100 by 120 dp, converted to pixels for the current screen density.
		mSearchPopWindow = new SearchPopWindow(mContext, Utils.dip2px(mContext,
		   100),Utils.dip2px(mContext,120));
		mSearchPopWindow.setItemListener(this);
		
		if(key != null){
			mKeyword.setText(key);
			mKeyword.requestFocus();
		}
	
		// Goods mode shows the layout toggle and keeps the cancel text's space with INVISIBLE;
		// shop and demand modes remove both with GONE.
		if(searchType==SEARCH_TYPE_GOODS){
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
			mKeyword.setHint(R.string.please_input_search_goods);
			mTransView.setVisibility(View.VISIBLE);
			mCancle.setVisibility(View.INVISIBLE);
		}else if(searchType==SEARCH_TYPE_SHOP){
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
			mTransView.setVisibility(View.GONE);
			mCancle.setVisibility(View.GONE);
		}else{
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.demand));
			mKeyword.setHint(R.string.please_input_search_demand);
			mTransView.setVisibility(View.GONE);
			mCancle.setVisibility(View.GONE);
		}
		
		// Intent mode overrides the choice above: the toggle keeps its space but is hidden, and
		// cancel is shown.
		if(isIntent){
			mTransView.setVisibility(View.INVISIBLE);
			mCancle.setVisibility(View.VISIBLE);
		}
		
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action triggers a search. Returning false lets the
				// editor keep its default handling for the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// Resets the toggle to the theme's list or grid bitmap matching isList before
					// the search runs.
					if(isList){
						mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleListIcon());
					}else{
						mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleGridIcon());
					}
					doSearchKeyword();
				}
				return false;
			}
		});
	}

	/**
	 * Needs bindData to have run first, since mKeyword stays null until init assigns it.
	 */
	public void setSearchKeyWord(String key_word)
	{
		mKeyword.setText(key_word);
		mKeyword.requestFocus();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.trans_view:
		    transView();
			break;
		case R.id.search_type:
			// Opens the mode popup under the selector, shifted 3 pixels left and 8 pixels down.
			mSearchPopWindow.showAsDropDown(mSearchType, -3, 8);
			break;
		case R.id.cancle:
			// Only intent mode posts code 10001 on cancel; both modes then hide the keyboard.
			if(isIntent){
				Message msg = new Message();
	    		msg.what = 10001;
	    		EventBus.getDefault().post(msg);
			}
			closeKeyBoard();
			break;
		}
	}

	/**
	 * 搜索按钮点击触发
	 */
	private void doSearchKeyword()
	{
		// Surrounding spaces are trimmed, so input made only of spaces counts as empty and shows
		// the toast instead of searching.
		String keyword = mKeyword.getText().toString().trim();
		if(!keyword.equals("")){
			// Intent mode starts the result screen with the mode under search_type and the text
			// under keyword, and leaves the keyboard open. Otherwise the bus codes are 10002 for
			// goods, 10003 for shop and 10333 for any other mode, each carrying the keyword as
			// obj.
			if(isIntent){
				Intent intent= new Intent(mContext, SearchResultActivity.class);
				intent.putExtra("search_type", searchType);
				intent.putExtra("keyword", keyword);
				mContext.startActivity(intent);
			}else{
				if(searchType==SEARCH_TYPE_GOODS){
					Message msg = new Message();
					msg.what = 10002;
					msg.obj = keyword;
					EventBus.getDefault().post(msg);
				}else if(searchType==SEARCH_TYPE_SHOP){
					Message msg = new Message();
					msg.what = 10003;
					msg.obj = keyword;
					EventBus.getDefault().post(msg);
				}else{
					Message msg = new Message();
					msg.what = 10333;
					msg.obj = keyword;
					EventBus.getDefault().post(msg);
				}
				closeKeyBoard();
			}
			// Each successful search is stored, including repeats of earlier keywords.
			SEARCH_RECORD search_record = new SEARCH_RECORD();
			search_record.keyword = keyword;
			Date date = new Date();
			// The time is stored as fourteen digits (year, month, day, hour, minute, second)
			// parsed into a long, so later searches compare as larger numbers. A number of that
			// size fits easily in a long.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String str = sdf.format(date);
			search_record.time = Long.parseLong(str);
			search_record.search_type = searchType;
			search_record.save();
		}else{
			ToastUtil.toastShow(mContext,getResources().getString(R.string.please_input_search_keyword));
		}
	}

	/**
	 * Called by SearchPopWindow with 0 for goods, 1 for shop and any other index for demand.
	 * Outside intent mode, the new mode re-runs the current text as a search straight away, which
	 * shows the empty-keyword toast if the field is blank. In intent mode only the label and hint
	 * change.
	 */
	@Override
	public void onItemClick(int index)
	{
		if(index == 0){
			searchType = SEARCH_TYPE_GOODS;
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
			mKeyword.setHint(R.string.please_input_search_goods);
			if(!isIntent){
				mTransView.setVisibility(View.VISIBLE);
				mCancle.setVisibility(View.INVISIBLE);
				doSearchKeyword();
			}
			// With a category set, goods also posts 10002 with an empty keyword, after any search
			// posted above.
			if(!(categoryId==null)){
			Message msg = new Message();
			msg.what = 10002;
			msg.obj = "";
			EventBus.getDefault().post(msg);
			}
		}else if(index == 1){
			searchType = SEARCH_TYPE_SHOP;
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
			if(!isIntent){
				mTransView.setVisibility(View.GONE);
				mCancle.setVisibility(View.GONE);
				doSearchKeyword();
			}
		}else{
			searchType = SEARCH_TYPE_DEMANDS;
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.demand));
			mKeyword.setHint(R.string.please_input_search_demand);
			if(!isIntent){
				mTransView.setVisibility(View.GONE);
				mCancle.setVisibility(View.GONE);
				doSearchKeyword();
			}
			if(!(categoryId==null)){
				Message msg = new Message();
				msg.what = 10333;
				msg.obj = "";
				EventBus.getDefault().post(msg);
			}
		}
	}
	
	/**
	 * Clears focus first, then asks the input method to hide the keyboard for this field's window.
	 */
	public void closeKeyBoard(){
		mKeyword.clearFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0); 
	}
	
	/**
	 * Each call alternates. From list it posts 10059 and switches to the c1_style1 icon; from grid
	 * it posts 10060 and switches back to c1_style.
	 */
	public void transView(){
		if(isList){
			Message msg = new Message();
			msg.what = 10059;
			EventBus.getDefault().post(msg);
			mTransView.setImageResource(R.drawable.c1_style1);
			isList = false;
		}else{
			Message msg = new Message();
			msg.what = 10060;
			EventBus.getDefault().post(msg);
			mTransView.setImageResource(R.drawable.c1_style);
			isList = true;
		}
	}
    
	/**
	 * Updates only the mode, label and hint. Unlike onItemClick, it leaves the toggle and cancel
	 * visibility alone and runs no search.
	 */
	public void changeType(int searchType){
		this.searchType = searchType;
		if(searchType==SEARCH_TYPE_GOODS){
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
			mKeyword.setHint(R.string.please_input_search_goods);
		}else if(searchType==SEARCH_TYPE_SHOP){
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
		}else{
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.demand));
			mKeyword.setHint(R.string.please_input_search_demand);
		}
	}
	
}
