// Stand-in for the SwipeRevealLayout library's ViewBinderHelper, which no registry here serves:
// remembers which ids are open so a recycled SwipeRevealLayout shows the state of the item it is
// bound to. ProductsAdapter calls bind for each product row.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open state by id and the id each layout currently shows.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<SwipeRevealLayout, String> layoutIds = new HashMap<>();

    private final SwipeRevealLayout.StateListener stateListener = (layout, opened) -> {
        String id = layoutIds.get(layout);
        if (id == null) return;
        if (opened) openIds.add(id);
        else openIds.remove(id);
    };

    /**
     * Ties the layout to id and shows, without animation, the state last seen for that id
     * (closed for an id never opened).
     */
    public void bind(SwipeRevealLayout swipeLayout, String id) {
        // Another layout that showed this id before no longer reports for it.
        layoutIds.values().remove(id);
        layoutIds.put(swipeLayout, id);
        swipeLayout.setStateListener(null);
        if (openIds.contains(id)) swipeLayout.open(false);
        else swipeLayout.close(false);
        swipeLayout.setStateListener(stateListener);
    }
}
