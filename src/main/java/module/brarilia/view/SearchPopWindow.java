/*
 * Drop-down popup offering three search modes (goods, shop and demand), each a row with a theme
 * icon and a white label. The constructor inflates search_popu and sizes the window. A tap on a
 * row dismisses the popup and reports index 0, 1 or 2 to the listener set through setItemListener,
 * which must be set before the popup is shown.
 */
package module.brarilia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

public class SearchPopWindow extends PopupWindow
{
    private ImageView mGoods_image, mShop_image, mDemand_image;
    private TextView mGoodsText, mShopText, mDemandText;
    private View mGoodsLayout,mShopsLayout,mDemandsLayout;
    /**
     * Receives the chosen index. It is called without a null check, so it must be set before any
     * row is tapped.
     */
    private OnItemOnClickListener mItemOnClickListener;
    private Context mContext;
    
    public SearchPopWindow(Context context, int width, int height)
    {
        super(context);
        mContext = context;
        init(width, height);
    }

    public void setItemListener(OnItemOnClickListener listener)
    {
        mItemOnClickListener = listener;
    }

    /**
     * Dismisses the popup first, then maps the tapped row's id to its index for the listener.
     */
    View.OnClickListener onclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            SearchPopWindow.this.dismiss();
            switch (v.getId())
            {
                case R.id.pop_goods_layout:
                    mItemOnClickListener.onItemClick(0);
                    break;
                case R.id.pop_shops_layout:
                	 mItemOnClickListener.onItemClick(1);
                    break;
                case R.id.pop_demands_layout:
                	 mItemOnClickListener.onItemClick(2);
                    break;
            }
        }
    };

    private void init(int width, int height)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_popu, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
        // it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A non-null transparent background is needed for outside-touch dismissal on older
        // platform versions, while letting the layout's own background show through.
        setBackgroundDrawable(dw);

        mGoods_image = (ImageView) view.findViewById(R.id.search_popu_goods_image);
        mGoodsText = (TextView) view.findViewById(R.id.search_popu_goods_text);
        
        mShop_image = (ImageView) view.findViewById(R.id.search_popu_shop_image);
        mShopText = (TextView) view.findViewById(R.id.search_popu_shop_text);
        
        mDemand_image = (ImageView) view.findViewById(R.id.search_popu_demand_image);
        mDemandText = (TextView) view.findViewById(R.id.search_popu_demand_text);
        
        mGoodsLayout = view.findViewById(R.id.pop_goods_layout);
        mShopsLayout = view.findViewById(R.id.pop_shops_layout);
        mDemandsLayout = view.findViewById(R.id.pop_demands_layout);
        

        mShopsLayout.setOnClickListener(onclick);
        mGoodsLayout.setOnClickListener(onclick);
        mDemandsLayout.setOnClickListener(onclick);

        // Labels use the theme's H2 size but a fixed white colour, independent of the theme's text
        // colours.
        mGoodsText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mGoodsText.setTextColor(Color.parseColor("#FFFFFF"));
        mShopText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mShopText.setTextColor(Color.parseColor("#FFFFFF"));
        mDemandText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mDemandText.setTextColor(Color.parseColor("#FFFFFF"));

        mGoods_image.setImageBitmap(ThemeCenter.getInstance().getSearchGoodsIcon());
        mShop_image.setImageBitmap(ThemeCenter.getInstance().getSearchStoreIcon());
        mDemand_image.setImageBitmap(ThemeCenter.getInstance().getSearchDemandIcon());

    }

    /**
     * Index 0 is goods, 1 is shop and 2 is demand, matching the row ids in the click handler.
     */
    public interface OnItemOnClickListener
    {
        public void onItemClick(int index);
    }
}
