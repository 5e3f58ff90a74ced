/*
 * Lists registered router entries, each with its URI as a title and two buttons. Both buttons put
 * "1" in place of the "{id}" placeholder. "Jump" sends the resulting URI through UIRouter, and the
 * other button opens DeepLinkTestDetailActivity with that URI. Cell creation, holder creation and
 * binding are split across the three overrides that ElephantBaseAdapter calls.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.zhuowei.jlbd.R;

import java.util.List;

import module.home.activity.DeepLinkTestDetailActivity;

import uikit.component.ElephantBaseAdapter;

/**
 * Entries come from the registry list passed to the base class and are read back through its
 * dataList.
 */
public class DeepLinkTestAdapter extends ElephantBaseAdapter {

    Context mContext;

    public DeepLinkTestAdapter(Context context, List<RouterEntry> registry) {
        super(context, registry);
        this.mContext = context;
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        DeepLinkHolder vh = new DeepLinkHolder();
        vh.mTitle = (TextView) cellView.findViewById(R.id.deeplink_title);
        vh.mJump = (Button) cellView.findViewById(R.id.jump);
        vh.mTabShow = (Button) cellView.findViewById(R.id.tab_show);
        return vh;
    }

    @Override
    protected View bindData(final int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
        // dataList holds the registry passed to the constructor, so each element is cast back to
        // RouterEntry.
        final RouterEntry entry = (RouterEntry) this.dataList.get(position);
        DeepLinkHolder holder = (DeepLinkHolder) h;

        holder.mTitle.setText(entry.getmUri());
        holder.mJump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The "{id}" placeholder is replaced with "1", so "goods/{id}" becomes "goods/1".
                // URIs without the placeholder pass through unchanged.
                String jumpUri = entry.getmUri().replace("{id}", "1");

                UIRouter.process(mContext, jumpUri, false);
            }
        });

        holder.mTabShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, DeepLinkTestDetailActivity.class);
                String jumpUri = entry.getmUri().replace("{id}", "1");
                it.putExtra("url", jumpUri);
                mContext.startActivity(it);
            }
        });
        return null;
    }

    @Override
    public View createCellView() {
        // The cast requires the adapter's context to be an Activity, since its layout inflater is
        // used here.
        return ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.deeplink_item, null);
    }

    // ViewHolder内部类
    public class DeepLinkHolder extends ElephantCellHolder {
        public TextView mTitle;
        public Button mJump;
        public Button mTabShow;
    }
}
