// Stand-in for the wandersnail widget pager adapter (not served here), written from its callers:
// a ViewPager adapter over a list of pages (BasePagerAdapter.Page) that each give a content view.
package cn.wandersnail.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
    public interface Page {
        View getContentView();
    }

    private final List<? extends Page> pages;
    private final List<View> views = new ArrayList<>();

    public BasePagerAdapter(List<? extends Page> pages) {
        this.pages = pages;
        for (int i = 0; i < pages.size(); i++) {
            views.add(null);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        if (v == null) {
            v = pages.get(position).getContentView();
            views.set(position, v);
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
