/*
 * One selectable property value; BuyAble is boxed and may be null.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class LstProductPropertyItem implements Serializable {
    public int ProductPropertyItemId;

    public String Name;

    public Boolean BuyAble;
}
