/*
 * Tests the company rules library and the personal file store, partly through their screens and
 * partly by calling NetApi.indFilecatalog directly. call turns a callback request into a return
 * value by settling the device once, and names builds on it to list a folder's child names in the
 * order the server returns them. After each step the tests check the server store or the screen
 * that opened.
 */
package com.quadebex.mtym.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevex.AppContext;
import com.quadebex.mtym.base.support.PreviewActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;
import com.quadebex.mtym.module.knowledge.company.CompanyFileDetailActivity;
import com.quadebex.mtym.module.notice.bean.Attachment;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppTest;
import host.Device;

/**
 * The company rules library and the personal file store against the REST stand-in.
 */
public class KnowledgeJobsTest extends AppTest {
    private static final String PW = "123456";

    /**
     * Either callback puts its argument into a one-element array; the single settle must let the
     * request run and deliver its reply, otherwise null is returned.
     */
    private <T> T call(java.util.function.Consumer<NoHttpCallback<T>> request) throws Exception {
        Object[] reply = new Object[1];
        request.accept(new NoHttpCallback<T>() {
            @Override
            public void run(T t) {
                reply[0] = t;
            }

            @Override
            public void onFailed(T t) {
                reply[0] = t;
            }
        });
        device.settle();
        // The cast cannot fail, since both callback methods only store values of type T.
        @SuppressWarnings("unchecked") T t = (T) reply[0];
        return t;
    }

    private List<String> names(String parent) throws Exception {
        // The parent folder id picks which level of the personal store is listed.
        KnowledgeResponse r = call(cb -> NetApi.indFilecatalog.getPersonalFileList(parent, cb));
        List<String> names = new ArrayList<>();
        for (Knowledge k : r.data) {
            names.add(k.getName());
        }
        return names;
    }

    @Test
    public void readACompanyDocumentFromTheLibrary() throws Exception {
        login("13800000002", PW);
        open(KnowledgeCompanyActivity.class, null);
        assertNotNull(device.byText("报销制度"));
        CompanyFileDetailActivity.show(device.top(), "cf3");
        device.settle();
        // Two of three readers are shown, matching the two entries in the document's reads object.
        assertNotNull(device.byText("2人已读/共3人"));
        assertEquals(2, server.store.find("companyFiles", "id", "cf3").getJSONObject("reads").size());
    }

    @Test
    public void browseTheOwnFileStore() throws Exception {
        login("13800000001", PW);
        open(KnowledgePersonalActivity.class, null);
        // The personal store opens at its top level, where the 项目 folder is listed.
        assertNotNull(device.byText("项目"));
        Device.tap(device.byText("项目"));
        device.settle();
        assertNotNull(device.top());
    }

    @Test
    public void aFileMovedIntoAFolderLeavesItsOldPlace() throws Exception {
        login("13800000001", PW);
        Attachment file = new Attachment();
        file.setFilename("budget.xls");
        file.setFileurl(server.url() + "files/none");
        file.setFilesize("2048");
        // The new file is created in folder A001 from one attachment; status 0 means success.
        BaseResponse created = call(cb -> NetApi.indFilecatalog.createPersonalFile("A001", "1", Arrays.asList(file), cb));
        assertEquals(0, created.status);
        String id = server.store.find("personalFiles", "name", "budget.xls").getString("id");
        // The existing folder comes first and the new file is listed after it.
        assertEquals(Arrays.asList("项目", "budget.xls"), names("A001"));

        // The file is moved into pf1, after which it is listed only there.
        BaseResponse moved = call(cb -> NetApi.indFilecatalog.removePersonalFileOrFolder(id, "pf1", cb));
        assertEquals(0, moved.status);
        assertEquals(Arrays.asList("项目"), names("A001"));
        assertEquals(Arrays.asList("budget.xls"), names("pf1"));

        BaseResponse intoItself = call(cb -> NetApi.indFilecatalog.removePersonalFileOrFolder("pf1", "pf1", cb));
        // Moving pf1 into itself is refused with status 1.
        assertEquals(1, intoItself.status);
    }

    @Test
    public void aDocumentWithoutAnOnlineAddressOpensFromItsFileAddress() throws Exception {
        login("13800000002", PW);
        // The true argument gives fastjson an ordered map, so the link's fields keep the order
        // they are put in.
        JSONObject link = new JSONObject(true);
        link.put("filename", "报销单.pdf");
        link.put("formatsize", "2KB");
        link.put("url", server.url() + "files/9_baoxiao.pdf");
        // The empty onlineUrl makes the screen open the document from its url.
        link.put("onlineUrl", "");
        JSONArray links = server.store.find("companyFiles", "id", "cf3").getJSONArray("filelinks");
        // The link is appended to cf3's stored filelinks before the screen opens, so the detail
        // request returns it.
        links.add(link);
        open(KnowledgeCompanyActivity.class, null);
        CompanyFileDetailActivity.show(device.top(), "cf3");
        device.settle();
        Device.tap(device.byText("报销单.pdf"));
        device.settle();
        assertTrue(device.top() instanceof PreviewActivity);
        // The preview opens the file address itself.
        assertEquals(server.url() + "files/9_baoxiao.pdf", device.top().getIntent().getStringExtra("load_url"));
    }

    @Test
    public void downloadAnOwnFileWhoseNameHasNoSuffix() throws Exception {
        // Granting the camera and storage permissions up front keeps permission requests from
        // interrupting the download.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", PW);
        // putFile stores the bytes and returns the key that the files/ URL uses to serve them.
        String key = server.store.putFile("README", "plain notes".getBytes(StandardCharsets.UTF_8));
        Attachment file = new Attachment();
        file.setFilename("README");
        file.setFileurl(server.url() + "files/" + key);
        // The size 11 is the byte count of "plain notes" in UTF-8.
        file.setFilesize("11");
        BaseResponse created = call(cb -> NetApi.indFilecatalog.createPersonalFile("A001", "1", Arrays.asList(file), cb));
        assertEquals(0, created.status);
        open(KnowledgePersonalActivity.class, null);
        Device.tap(device.byText("README"));
        device.settle();
        assertTrue(device.top() instanceof AttachActivity);
        Device.tap(device.byId("iv_download"));
        // The download has ended once the progress dialog is no longer shown.
        until(() -> !device.byId("progress_dialog").isShown(), "the download to end");
        String dir = AppContext.getStorageResolver().getDownloadedFilePath("", "");
        // The path is cut at "Downloads/" and the URL key is appended, since the test expects the
        // file saved under that key.
        File saved = new File(dir.substring(0, dir.indexOf("Downloads/")) + "Downloads/" + key);
        assertEquals("plain notes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
