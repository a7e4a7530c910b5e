/*
 * List row with a position, a label and a detail; every instance reports item type 1.
 */
package app.download2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ListItem implements MultiItemEntity {

    public Integer position;
    public String label;
    public String detail;

    @Override
    public int getItemType() {
        return 1;
    }

}
