/*
 * Callbacks an XListView makes when a refresh or a load-more starts.
 */
package uikit.component.view;

/**
 * Callbacks of an XListView. id is the value given to setXListViewListener.
 */
public interface IXListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}
