/*
 * Extends BaseResponse with a data field holding a single note's details.
 */
package com.quadebex.mtym.module.notepad.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notepad.bean.GetNoteList;

public class GetNoteDetailResponse extends BaseResponse {
    public GetNoteList data;
}
