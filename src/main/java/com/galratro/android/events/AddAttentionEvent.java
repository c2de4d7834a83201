/*
 * Carries one LstMyAttention value in a public field, with no behaviour.
 */
package com.galratro.android.events;

import com.galratro.android.dtos.LstMyAttention;

public class AddAttentionEvent {
    public LstMyAttention Attention;
}
