/*
 * Shows bookmarks from BookmarkContract.CONTENT_URI in a list fed by loader 110, and switches that
 * list into a manage mode where rows carry checkboxes. The loader is restarted in onCreateView and
 * destroyed in onDestroyView. reloadBookmarks points it at a new selection, and every result lands
 * in onCursorLoaded, which swaps the adapter's cursor. Listener classes in this package read the
 * package-private fields: the manage-bar listener uses adapter and host, and the back-to-one
 * listener pops the pending lists.
 */
package com.syrilin.browser.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syrilin.browser.BrowserActivity;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.syncbookmark.BookmarksLoader;
import com.syrilin.syncbookmark.BrowserBookmarksAdapterSimple;
import com.jisu2345.R;

import java.util.ArrayList;

/**
 * Bookmark list tab. The hosting activity must implement BookmarkManagerHost: onAttach casts to
 * it, and onCreateView registers the manage-bar listener through it.
 */
public class BrowserBookmarksPageSimple extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    BookmarkManagerHost host;
    /**
     * The hosting activity, set in onCreate. onItemClick casts it back to Activity in order to
     * finish it.
     */
    Context context;
    private ListView listView;
    /**
     * Created in onCreate with no cursor. Each load replaces its cursor through changeCursor, and
     * onLoaderReset clears it.
     */
    BrowserBookmarksAdapterSimple adapter;
    private View rootView;
    private View backToOneView;
    private View.OnClickListener manageClickListener = new BookmarkPageClickListener(this);
    BookmarksPageHelper pageHelper = new BookmarksPageHelper(this);
    /**
     * These three lists are used together, with index 0 as the newest entry.
     * BackToOneClickListener reloads the parent at index 0 and removes index 0 from each list.
     * onCursorLoaded shows the back-to-one view only while pendingParents is non-empty.
     */
    ArrayList<String> pendingParents = new ArrayList();
    ArrayList<String> pendingKeys = new ArrayList();
    ArrayList<String> pendingTitles = new ArrayList();
    /**
     * Set to true when a long click enters manage mode.
     */
    public boolean selectionMode;

    public BrowserBookmarksPageSimple() {
    }

    /**
     * Marks checkedId first, so the row already shows as checked when notifyDataSetChanged redraws
     * the list. A null id enters manage mode with nothing checked. Child 1 of the host's switcher
     * holds the manage buttons. Without an adapter nothing changes, including the bar.
     */
    final void showManageMode(String checkedId) {
        if(this.adapter != null) {
            if(checkedId != null) {
                this.adapter.addCheckedItem(checkedId);
            }

            this.adapter.setManageMode(true);
            this.adapter.notifyDataSetChanged();
            this.host.bookmarkManageButtonClick(1);
        }

    }

    /**
     * Reuses the live loader 110 instead of restarting it: it replaces the selection and args,
     * then forces a fresh query whose result arrives in onCursorLoaded. If the loader does not
     * exist, as before onCreateView or after onDestroyView, the call does nothing.
     */
    void reloadBookmarks(String selection, String[] selectionargs) {
        BookmarksLoader loader = (BookmarksLoader)this.getLoaderManager().<Cursor>getLoader(110);
        if(loader != null) {
            loader.setSelection(selection);
            loader.setSelectionArgs(selectionargs);
            loader.forceLoad();
        }

    }

    /**
     * Only loader 110 is handled. The back-to-one view follows pendingParents as it stands when
     * the cursor arrives, so an empty list hides it and any entry shows it.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        switch(loader.getId()) {
            case 110:
                this.adapter.changeCursor(cursor);
                if(this.pendingParents.size() == 0) {
                    this.backToOneView.setVisibility(View.GONE);
                } else {
                    this.backToOneView.setVisibility(View.VISIBLE);
                }
                break;
            default:
        }
    }

    public void onAttach(Activity activity) {
        this.host = (BookmarkManagerHost)activity;
        super.onAttach(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.adapter = new BrowserBookmarksAdapterSimple(this.context, R.layout.bookmarkitem, null, true);
        this.setHasOptionsMenu(true);
    }

    /**
     * Loader 110 queries rows with is_bookmark = 1, newest first by date; reloadBookmarks later
     * swaps this selection. Id 119 yields no loader, and any other id throws.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch(id) {
            case 110:
                return new BookmarksLoader(this.getActivity(), BookmarkContract.CONTENT_URI, BookmarksLoader.PROJECTION, "is_bookmark = 1", null, "date DESC");
            case 119:
                return null;
            default:
                throw new UnsupportedOperationException("Unknown loader id " + id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on host being set in onAttach. Not in onCreate: a restored page is created before
        // the activity has found its buttons.
        this.host.setBookmarkManagerBtnsClickListener(this.manageClickListener);
        this.rootView = inflater.inflate(R.layout.browser_bookmark_layout, container, false);
        this.listView = (ListView)this.rootView.findViewById(R.id.bookmark_listview);
        this.listView.setEmptyView(this.rootView.findViewById(android.R.id.empty));
        this.listView.setOnScrollListener(new BookmarkListScrollListener(this));
        this.listView.setAdapter(this.adapter);
        this.backToOneView = this.rootView.findViewById(R.id.backtoone);
        this.backToOneView.setOnClickListener(new BackToOneClickListener(this));
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        // restartLoader builds a fresh loader from onCreateLoader each time the view is created,
        // so a new view starts from the is_bookmark = 1 query.
        this.getLoaderManager().restartLoader(110, null, this);
        return this.rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Once a cursor has been delivered, destroying the loader makes LoaderManager call
        // onLoaderReset, which takes the cursor out of the adapter.
        this.getLoaderManager().destroyLoader(110);
    }

    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
        BrowserBookmarksAdapterSimple adapter = (BrowserBookmarksAdapterSimple)parent.getAdapter();
        Cursor item = (Cursor)adapter.getItem(position);
        final CheckBox checkBox = (CheckBox)v.findViewById(R.id.delcheckbox);
        // A visible checkbox means the row is in manage mode, so the click toggles the check
        // instead of opening the bookmark.
        if(checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            Intent intent = new Intent(this.getActivity(), BrowserActivity.class);
            // Column 1 of the loader's projection is the address opened in BrowserActivity, after
            // which this activity is finished. A null row or a null address makes the click do
            // nothing.
            if(item != null && item.getString(1) != null) {
                intent.setData(Uri.parse(item.getString(1)));
                this.startActivity(intent);
                ((Activity)this.context).finish();
            }
        }


    }

    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        BrowserBookmarksAdapterSimple adapter = (BrowserBookmarksAdapterSimple)parent.getAdapter();
        Cursor item = (Cursor)adapter.getItem(position);
        // Column 0 is the row key, which becomes the first checked item.
        String checkItemKey = item.getString(0);
        this.selectionMode = true;
        HisFavViewPager pager = (HisFavViewPager)this.getActivity().findViewById(R.id.pager);
        // Locks swiping for manage mode, as the manage button does; OK unlocks it.
        pager.setSwipeEnabled(false);
        this.showManageMode(checkItemKey);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    public void onLoadFinished(Loader loader, Object data) {
        // Uses the raw LoaderCallbacks signature and casts the delivered data to Cursor for
        // onCursorLoaded.
        this.onCursorLoaded(loader, (Cursor)data);
    }

    public void onLoaderReset(Loader loader) {
        switch(loader.getId()) {
            case 110:
                // Drops the cursor from the adapter, so the list stops reading data the loader is
                // releasing.
                this.adapter.changeCursor(null);
                break;
            default:
        }
    }

    public void onPause() {
        super.onPause();
    }


}
