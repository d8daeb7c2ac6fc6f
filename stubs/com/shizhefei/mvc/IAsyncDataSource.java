// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): IAsyncDataSource, a source
// that loads the first page (refresh) or the next one (loadMore) and answers through the sender.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {

    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
