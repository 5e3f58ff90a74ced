/*
 * Single tab-bar button with an icon, an optional label and a count badge, set up by its owner
 * through setters after inflation. Child views are looked up in onFinishInflate except in
 * layout-editor preview, where the fields stay null. The link given to setLink decides whether the
 * button acts as the cart tab, the only case in which setCount shows a badge.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

public class CustomTabBarView extends LinearLayout {

	private LinearLayout mView;
	private ImageView mIcon;
	private TextView mText;
	private TextView mCount;
	
	/**
	 * setCount reads this route, so setLink must be called before it.
	 */
	private String mLink;
	
	/**
	 * Constructor
	 * @param context
	 */
	public CustomTabBarView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public CustomTabBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	/**
	 * Constructor
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomTabBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.LinearLayout#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initView();
		}
	}
	
	/**
	 * 初始化view
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
	
		mView = (LinearLayout) this.findViewById(R.id.main_tool_home);
		
		mIcon = (ImageView) this.findViewById(R.id.tab_one_icon);
		mText = (TextView) this.findViewById(R.id.tab_one_text);
		mCount = (TextView) this.findViewById(R.id.main_tool_cart_count);
	}
	
	/**
	 * 设置路由
	 * @param link
	 */
	public void setLink(String link) {
		this.mLink = link;
	}
	
	/**
	 * 设置宽度
	 * @param mTabWidth
	 */
	public void setTabWidth(int mTabWidth) {
		// Resizes the inner tab container rather than this view; the width is in pixels.
		ViewGroup.LayoutParams params= mView.getLayoutParams();
		params.width = mTabWidth;
		mView.setLayoutParams(params);
		
	}
	
	/**
	 * 设置图标
	 * @param path
	 */
	public void setIcon(String path) {

		Bitmap icon = ThemeCenter.getInstance()
				.getLoacalBitmap(path, null);
		mIcon.setImageBitmap(icon);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// The margin applies only if the label is already hidden when this runs, so setText must
		// come before setIcon. A hidden label lets the icon fill the tab with a 10-pixel inset on
		// each side.
		if(mText.getVisibility()==View.GONE){
			params.setMargins(10, 10, 10, 10);
			mIcon.setLayoutParams(params);
		}
		

	}
	
	/**
	 * 设置文本
	 * @param text
	 */
	public void setText(String text) {
		
		// text must not be null; an empty string hides the label, which lets setIcon enlarge the
		// icon.
		if (text.length() > 0) {
			mText.setText(text);
			mText.setVisibility(View.VISIBLE);
		} else {
			mText.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 设置字体颜色 
	 * @param mBarButtonTextColor
	 */
	public void setTextColor(int mBarButtonTextColor) {
		mText.setTextColor(mBarButtonTextColor);
	}
	
	public void setCountViewGone(){
		mCount.setVisibility(View.GONE);
	}
	
	/**
	 * 数量
	 * @param count
	 */
	public void setCount(int count) {
		
		// Only a link containing ://goto/cart gets a badge; for any other tab the call changes
		// nothing.
		if (mLink.contains("://goto/cart") ) {

			// Zero or negative counts hide the badge, 1 to 99 show the number, and 100 or more
			// show 99+, so 150 shows 99+.
			if (count > 0) {
				if (count > 99) {
					mCount.setText("99+");
				} else {
					mCount.setText("" + count);
				}
				mCount.setVisibility(View.VISIBLE);
			} else {
				mCount.setVisibility(View.GONE);
			}
		}
	}
}
