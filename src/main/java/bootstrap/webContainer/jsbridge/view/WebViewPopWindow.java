/*
 * Shows a popup with a refresh row and a share row, inflated from webview_popu at the given width
 * and height. Both rows use one shared click handler. It dismisses the popup and then passes 0 for
 * refresh or 1 for share to the listener registered through setItemListener. That listener must be
 * set before the popup is shown, because the handler calls it without checking.
 */
package bootstrap.webContainer.jsbridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zhuowei.jlbd.R;

/**
 * PopupWindow 的实例化
 * 
 */
public class WebViewPopWindow extends PopupWindow {

	private Context mContext;
	private LinearLayout mRenovateLayout; // 刷新布局
	private LinearLayout mShareLayout; // 分享布局

	public WebViewPopWindow(Context context, int w, int h, String imageurl)
	{
		super(context);
		mContext = context;
		init(w, h, imageurl);
	}

	/**
	 * 弹出框的按钮监听事件
	 */
	public interface OnItemOnClickListener {
		public void onItemClick(int state);
	}

	/**
	 * The popup is dismissed before the listener runs, so the listener can open another window
	 * without this one still on screen.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			// 销毁弹出框
			WebViewPopWindow.this.dismiss();
			switch (v.getId()) {
			// The row's view id picks the code reported to the listener; a click on any other view
			// reports nothing.
			case R.id.pop_renovate_layout:
				mItemOnClickListener.onItemClick(0);
				break;
			case R.id.pop_share_layout:
				mItemOnClickListener.onItemClick(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置按钮监听
	 * 
	 */
	private OnItemOnClickListener mItemOnClickListener;

	/**
	 * Each call replaces the previous listener, so only the last one set receives clicks.
	 */
	public void setItemListener(OnItemOnClickListener listener) {
		mItemOnClickListener = listener;
	}

	@SuppressLint("InflateParams")
	private void init(int w, int h, String imageurl)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_popu,
				null);
		setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		// Together with the transparent background set below, this lets a tap outside the popup
		// dismiss it without drawing a visible frame.
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 初始化控件
		mRenovateLayout = (LinearLayout) view
				.findViewById(R.id.pop_renovate_layout);
		mShareLayout = (LinearLayout) view
				.findViewById(R.id.pop_share_layout);
		// 设置按钮的点击事件
		mRenovateLayout.setOnClickListener(onclick);
		mShareLayout.setOnClickListener(onclick);
	}
}
