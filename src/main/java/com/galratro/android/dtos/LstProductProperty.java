/*
 * Named property group of a product, listing its selectable LstProductPropertyItem entries.
 */
package com.galratro.android.dtos;

import java.io.Serializable;
import java.util.List;

public class LstProductProperty implements Serializable {
    public int ProductPropertyId;

    public String Name;

    public List<LstProductPropertyItem> Items;
}
