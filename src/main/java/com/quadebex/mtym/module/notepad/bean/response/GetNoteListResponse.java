/*
 * Extends BaseResponse with a data field holding notes as an ArrayList, null until assigned.
 */
package com.quadebex.mtym.module.notepad.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notepad.bean.GetNoteList;

import java.util.ArrayList;

public class GetNoteListResponse extends BaseResponse {
    public ArrayList<GetNoteList> data;
}
