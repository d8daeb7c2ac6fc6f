/*
 * Shows an attachment file inside this activity with TbsReaderView, or hands images to a photo or
 * GIF viewer. A background thread reads the "filepath" extra: a path inside the
 * encrypted-attachment folder is copied into the cache directory and processed in place by
 * FileEnDecryptManager before opening, and any other path is opened as is. Every view change is
 * posted back with runOnUiThread, and a waiting dialog covers the work until one of those posts
 * dismisses it. onDestroy deletes the cached copy and stops the reader.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.base.BABaseActivity;
import com.telravo.util.BAStaticPath;
import com.telravo.util.FileEnDecryptManager;
import com.telravo.widget.BAWaitingDialog;
import com.tencent.smtt.sdk.TbsReaderView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BAFileReaderActivity extends BABaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    /**
     * Created only in openFile and added to frameLayout there; onDestroy stops it if it was
     * created.
     */
    TbsReaderView readerView;
    /**
     * Cached copy of an encrypted attachment; set only on the encrypted path and deleted in
     * onDestroy.
     */
    private File tempFile;

    private BAWaitingDialog waitingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_common_activity_root_with_frame);
        ButterKnife.bind(this);
        mTitleBar.setLeftClickListener((v) ->{ finish(); });
        initRender();

    }

    private void initRender(){
        waitingDialog =new BAWaitingDialog(this);
        waitingDialog.setTip(getString(R.string.decryption));
        waitingDialog.show();
       new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String realPath = getIntent().getStringExtra("filepath");
                    // The folder check decides between the copy-and-process path and opening the
                    // file directly; a missing extra throws here and lands in the catch below.
                    if (realPath.contains(BAStaticPath.ENCRYPT_ATTACH_FOLDER)) {
                        File encryptFile = new File(realPath);
                        runOnUiThread(() -> mTitleBar.setTitle(encryptFile.getName()));
                        tempFile = new File(getCacheDir(), encryptFile.getName());
                        copyFile(encryptFile, tempFile);
                        // The copy is processed in place; a true result opens the copy, a false
                        // result only toasts that the file cannot be opened.
                        if (FileEnDecryptManager.getInstance().encrypt(tempFile.getAbsolutePath())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The copy's path is built from the cache directory and the
                                    // file name, so on this path the check always passes and the
                                    // file opens.
                                    if (!tempFile.getPath().isEmpty()) {
                                        waitingDialog.dismiss();
                                        openFile(tempFile.getPath());
                                        Toast.makeText(BAFileReaderActivity.this, R.string.decryptionSuccess, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(BAFileReaderActivity.this, R.string.im_can_not_open_file, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Toasts must be shown from the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(BAFileReaderActivity.this, R.string.im_can_not_open_file, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                openFile(realPath);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                            Toast.makeText(BAFileReaderActivity.this, R.string.im_can_not_open_file, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // deleteDir is used on the single cached copy, which just deletes that file.
        if (tempFile != null)
        deleteDir(tempFile);
        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroy();
    }

    private void openFile(String path) {
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        // The reader is given a temp folder under the cache directory next to the file path.
        bundle.putString("tempPath", getCacheDir()+ File.separator+"temp");
        String ext= getFileType(path);
        // Lowercasing makes extension checks case-insensitive, e.g. "report.PDF" gives "pdf".
        String fileType=ext.toLowerCase();
        // preOpen decides support; unsupported jpg, png, jpeg and tmp files go to the photo
        // viewer, gif to the GIF viewer, anything else only shows a toast.
        if (readerView.preOpen(fileType, false)) {
            readerView.openFile(bundle);
        } else if (fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg")||fileType.contains("tmp")) {
            Intent intent=new Intent( BAFileReaderActivity.this, BAPhotoViewActivity.class);
            ArrayList<String> arrayList=new ArrayList<>();
            arrayList.add(path);
            intent.putStringArrayListExtra("source_image",arrayList );
            startActivity(intent);
            finish();
        } else if(fileType.contains("gif")){
            Intent intent=new Intent( BAFileReaderActivity.this, BAGifViewActivity.class);
            intent.putExtra("source_image",path);
            startActivity(intent);
            finish();
        }else {
            Toast.makeText(this,getString(R.string.fileFormatsAreNotSupported),Toast.LENGTH_SHORT).show();
        }
        // The reader view is added to the frame on every branch, including those that start
        // another viewer and finish.
        frameLayout.addView(readerView);

    }



    /**
     * Returns the text after the last dot, e.g. "a/b.docx" gives "docx"; a null, empty or dot-less
     * path gives "", which no branch in openFile matches.
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int lastDot = path.lastIndexOf('.');
        if (lastDot > -1) {
            return path.substring(lastDot + 1);
        }
        return "";
    }


    /**
     * Copies in 1024-byte chunks until read returns -1; open or read errors are printed and
     * rethrown so the worker's catch shows the cannot-open toast.
     */
    private void copyFile(File temp, File file) throws Exception {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        int length = -1;
        try {
            fin = new FileInputStream(temp);
            fout = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            while ((length = fin.read(buff)) != -1) {
                fout.write(buff, 0, length);
            }
            fin.close();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }



    /**
     * For a directory, only its direct children are deleted before the path itself; for a plain
     * file it just deletes it; null returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir + File.separator + children[i]).delete();
            }
        }
        //删除目录
        return dir.delete();
    }
}
