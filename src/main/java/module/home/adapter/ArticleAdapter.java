/*
 * Binds a list of articles to rows that each show a title and a "more" icon, and sends a tapped
 * row either to an in-app article screen or to a deep link. Each row's views are found and styled
 * from ThemeCenter only once, when the row is inflated, and then kept in a ViewHolder stored as
 * the view's tag. Recycled rows only get a new title and a new click handler.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.ArticleActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ARTICLE;

/**
 * 类说明：文章列表Adapter
 */
public class ArticleAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this default with the caller's list reference, so changes the
	 * caller makes to that list show up on the next notify or redraw.
	 */
	public ArrayList<ARTICLE> list = new ArrayList<>();

	public ArticleAdapter(Context context, ArrayList<ARTICLE> arrayList) {
		mContext = context;
		list = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating, finding views and applying theme styles happen only for a new row. A recycled
		// row reuses its tagged holder, so its theme styling is kept.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.article_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.article_item_title);
			holder.mMore = (SimpleDraweeView) convertView.findViewById(R.id.article_item_more);
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			// A theme-supplied image path takes priority for the "more" icon; with no path the
			// bundled enter_btn drawable is used.
			if(ThemeCenter.getInstance().getMorePath() != null){
				ImageLoaderUtils.getInstance().setImage(holder.mMore,ThemeCenter.getInstance().getMorePath());
			}else {
				holder.mMore.setImageResource(R.drawable.enter_btn);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ARTICLE article = list.get(position);
		holder.mTitle.setText(article.title);
		// The listener is replaced on every bind so that it captures this position's article and
		// not the one a recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//列表文章点击
				LeancloudUtil.onEvent(mContext, "/article/list", "click/article");
				// Articles flagged "more" open ArticleActivity with their id and title as extras.
				// All others are routed by their url through the deep-link handler.
				if (article.more) {
					Intent intent = new Intent(mContext, ArticleActivity.class);
					intent.putExtra("article_id", article.id);
					intent.putExtra("title", article.title);
					mContext.startActivity(intent);
				} else {
					DeepLinkingUtils.showDeepLinking(mContext, article.url);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView mMore;
		private TextView mTitle;
	}
}
