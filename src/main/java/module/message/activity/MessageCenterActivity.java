/*
 * Lists messages in a pull-to-refresh XListView backed by MessageListModel. A refresh asks the
 * model for the first page and a load-more asks for the next one. Both answer through
 * OnHttpResponse, which ends the list's loading indicators, enables load-more only while the
 * server reports more pages, and redraws. The anonymous adapter reads the model's messages list
 * directly, so that list is the only copy of the data.
 */
package module.message.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.MessageListModel;
import brarilia.protocol.EcapiMessageListApi;
import brarilia.protocol.MESSAGE;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The message centre: the app's messages, newest first, paged.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    private XListView mListView;
    private TextView mEmpty;
    private MessageListModel mMessageListModel;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_simple_list);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.message_center_title);
        // This is the only view given this listener, so onClick always closes the screen.
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mEmpty = (TextView) findViewById(R.id.user_list_empty);
        mEmpty.setText(R.string.message_empty);
        mListView = (XListView) findViewById(R.id.user_list);
        mMessageListModel = new MessageListModel(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMessageListModel.messages.size();
            }

            @Override
            public Object getItem(int position) {
                return mMessageListModel.messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    // Rows are inflated only when the list has none to recycle; the three text
                    // fields are refilled on every call.
                    view = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.message_item, parent, false);
                }
                MESSAGE message = mMessageListModel.messages.get(position);
                ((TextView) view.findViewById(R.id.message_item_title)).setText(message.title);
                ((TextView) view.findViewById(R.id.message_item_time)).setText(message.created_at);
                ((TextView) view.findViewById(R.id.message_item_content)).setText(message.content);
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        // The listener id 0 is not read by onRefresh or onLoadMore.
        mListView.setXListViewListener(this, 0);
        // The first page is requested only through this header refresh, as onCreate sends no
        // request itself.
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRefresh(int id) {
        mMessageListModel.getMessages(this);
    }

    @Override
    public void onLoadMore(int id) {
        mMessageListModel.getMoreMessages(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiMessageListApi.class) {
            mListView.stopRefresh();
            // Both indicators stop because the response does not tell which of the two started the
            // request.
            mListView.stopLoadMore();
            // A null paged block counts as no more pages, so load-more stays off.
            mListView.setPullLoadEnable(mMessageListModel.paged != null && mMessageListModel.paged.more == 1);
            mAdapter.notifyDataSetChanged();
            // The empty text is shown only when the model holds no messages after the response.
            mEmpty.setVisibility(mMessageListModel.messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
