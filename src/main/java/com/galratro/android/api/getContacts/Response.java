/*
 * Reply to getContacts; its Contacts field holds the returned list of ContactInfo items.
 */
package com.galratro.android.api.getContacts;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.ContactInfo;

import java.util.List;

public class Response extends BaseResponse {
    public List<ContactInfo> Contacts;
}
