// Stand-in for iammert.com.expandablelib.Section (the ExpandableLayout library, not served here):
// one parent item, its child items, and whether the children show.
package iammert.com.expandablelib;

import java.util.ArrayList;
import java.util.List;

public class Section<P, C> {

    public boolean expanded;
    public P parent;
    public List<C> children = new ArrayList<>();
}
