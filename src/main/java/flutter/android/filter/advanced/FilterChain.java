/*
 * Runs each added filter in turn over the same pixel array, so each filter sees the output of the
 * ones before it. An empty chain leaves the pixels unchanged.
 */
package flutter.android.filter.advanced;

import java.util.ArrayList;

/** Filters applied one after the other, in the order they were added. */
public class FilterChain extends ImageFilter {
    ArrayList<ImageFilter> filters = new ArrayList<>();

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    public int getFilterCount() {
        return filters.size();
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (ImageFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
