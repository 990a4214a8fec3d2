/*
 * Pager adapter whose pages are ready-made views held in items. instantiateItem adds the page to
 * the container and returns the view itself as its key, isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The menu pop-up's pager adapter: one page per view in items. */
public final class MenuAdapter extends PagerAdapter {
    public List<View> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = items.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
