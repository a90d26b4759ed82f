// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A content page. This stand-in serves one page with no content of its own: when its fragment's view
 * is created it reports load start, lays out the sub items added for the page (one slot when sub items
 * are enabled) and reports load finish.
 */
public class KsContentPage {

    private boolean addSubEnable;
    private final List<SubShowItem> subItems = new ArrayList<>();
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private PageListener pageListener;
    private VideoListener videoListener;

    KsContentPage() {
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public int getSubCountInPage() {
        return addSubEnable ? 1 : 0;
    }

    public void addSubItem(List<SubShowItem> items) {
        subItems.addAll(items);
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    void load(LinearLayout layout) {
        for (OnPageLoadListener l : loadListeners) l.onLoadStart(this, 1);
        for (SubShowItem item : subItems) {
            layout.addView(item.instantiateItem(), new LinearLayout.LayoutParams(-1, -2));
            item.onPageVisibleChange(true);
        }
        for (OnPageLoadListener l : loadListeners) l.onLoadFinish(this, 1);
    }

    public static class PageFragment extends Fragment {

        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            if (page != null) page.load(layout);
            return layout;
        }
    }

    public abstract static class SubShowItem {
        public abstract View instantiateItem();

        public abstract int getItemViewType();

        public abstract void onPageVisibleChange(boolean visible);
    }

    public static class ContentItem {
        public String id;
        public int materialType;
    }

    public interface OnPageLoadListener {
        void onLoadError(KsContentPage page, String msg);

        void onLoadStart(KsContentPage page, int loadType);

        void onLoadFinish(KsContentPage page, int loadType);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
