package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.rest.AccountEndpoints;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the phone holds and hands to the app, through Android's own channels: its last known
 * location, the pictures and files in its storage with the media store that lists them, a camera that
 * answers a capture with the newest picture, the SMS inbox (content://sms), the phone book and call
 * log, the share sheet and the notification shade. The phone starts empty.
 */
public class Phone {
    private final Device device;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SQLiteDatabase db;

    public Phone(Device device) {
        this.device = device;
        db = Robolectric.buildContentProvider(Providers.class)
                .create("sms;" + ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY + ";" + MediaStore.AUTHORITY).get().db;
        ComponentName camera = new ComponentName(app, Camera.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Handler main = new Handler(Looper.getMainLooper());
        AccountEndpoints.texts = (to, text) -> main.post(() -> sms(text));
    }

    /** The phone's last known location (network and GPS). */
    public void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /**
     * Copies a file of this machine into the phone's storage (pictures and videos into DCIM, others into
     * Download) and lists it in the media store, as the media scanner does; its content Uri.
     */
    public Uri file(String path) throws Exception {
        File from = new File(path);
        String mime = URLConnection.guessContentTypeFromName(from.getName());
        mime = mime == null ? "application/octet-stream" : mime;
        int type = mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        File dir = Environment.getExternalStoragePublicDirectory(type == 1 || type == 3 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_DOWNLOADS);
        File to = new File(dir, from.getName());
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues row = new ContentValues();
        row.put("_data", to.getPath());
        row.put("_display_name", to.getName());
        row.put("title", to.getName().replaceFirst("\\.[^.]*$", ""));
        row.put("mime_type", mime);
        row.put("media_type", type);
        row.put("_size", to.length());
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", to.lastModified() / 1000);
        row.put("bucket_display_name", dir.getName());
        long id = db.insert("files", null, row);
        Uri uri = Uri.parse("content://media/external/" + new String[] {"file", "images/media", "audio/media", "video/media"}[type] + "/" + id);
        app.getContentResolver().notifyChange(uri, null);
        return uri;
    }

    /** A text arrives in the inbox; the apps watching content://sms hear of it. */
    public void sms(String text) {
        ContentValues row = new ContentValues();
        row.put("address", "10690000");
        row.put("body", text);
        row.put("date", System.currentTimeMillis());
        row.put("type", 1);
        long id = db.insert("sms", null, row);
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + id), null);
    }

    /** The code (4 to 6 digits) in the newest text, as the user reads it; null if none. */
    public String smsCode() {
        try (Cursor c = db.rawQuery("SELECT body FROM sms ORDER BY _id DESC LIMIT 1", null)) {
            Matcher code = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(c.moveToFirst() ? c.getString(0) : "");
            return code.find() ? code.group() : null;
        }
    }

    /** A contact in the phone book, with a call from it in the call log. */
    public void contact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("sort_key", name);
        long id = db.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("data1", number);
        phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        db.insert("phones", null, phone);
        ContentValues call = new ContentValues();
        call.put("name", name);
        call.put("number", number);
        call.put("date", System.currentTimeMillis());
        call.put("duration", 60);
        call.put("type", CallLog.Calls.INCOMING_TYPE);
        db.insert("calls", null, call);
        app.getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        app.getContentResolver().notifyChange(CallLog.CONTENT_URI, null);
    }

    /** Shares a text into the app, as the share sheet does when the user picks it. */
    public void share(String text) throws Exception {
        send(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    /** Shares a file of the phone's storage (copied there first) into the app, as a gallery or file app does. */
    public void shareFile(String path) throws Exception {
        Uri uri = file(path);
        send(new Intent(Intent.ACTION_SEND).setType(app.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void send(Intent intent) throws Exception {
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers.isEmpty()) {
            throw new IllegalStateException("the app takes no share of " + intent.getType());
        }
        device.start(intent.setClassName(app, handlers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Taps the newest notification the app posted: its PendingIntent is sent. */
    public void notification() throws Exception {
        Notification newest = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (newest == null || n.when >= newest.when) {
                newest = n;
            }
        }
        if (newest == null || newest.contentIntent == null) {
            throw new IllegalStateException("no notification to tap");
        }
        newest.contentIntent.send();
    }

    /** The camera: it answers a capture with the newest picture of the phone's storage. */
    public static class Camera extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"},
                    null, null, "date_added DESC, _id DESC")) {
                if (c != null && c.moveToFirst()) {
                    if (out != null) {
                        try (OutputStream to = getContentResolver().openOutputStream(out)) {
                            Files.copy(Paths.get(c.getString(0)), to);
                        }
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(c.getString(0))));
                    }
                }
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * The phone's own providers over one SQLite database: the SMS store, contacts and call log, and the
     * media store. A Uri's path names a table or view, a last numeric segment a row.
     */
    public static class Providers extends ContentProvider {
        private static final Map<String, String> TABLES = new HashMap<>();
        static {
            TABLES.put("sms/", "sms");
            TABLES.put("sms/inbox", "inbox");
            TABLES.put(ContactsContract.AUTHORITY + "/contacts", "contacts");
            TABLES.put(ContactsContract.AUTHORITY + "/data/phones", "data_phones");
            TABLES.put(CallLog.AUTHORITY + "/calls", "calls");
            TABLES.put("media/external/file", "files");
            TABLES.put("media/external/images/media", "images");
            TABLES.put("media/external/audio/media", "audio");
            TABLES.put("media/external/video/media", "video");
        }
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String sql : new String[] {
                    "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT, date INTEGER, type INTEGER, read INTEGER DEFAULT 0)",
                    "CREATE VIEW inbox AS SELECT * FROM sms WHERE type = 1",
                    "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, sort_key TEXT)",
                    "CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)",
                    "CREATE VIEW data_phones AS SELECT phones.*, display_name, sort_key FROM phones JOIN contacts ON contact_id = contacts._id",
                    "CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER)",
                    "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
                            + " media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, bucket_display_name TEXT)",
                    "CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1",
                    "CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2",
                    "CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3"}) {
                db.execSQL(sql);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            boolean row = !path.isEmpty() && path.get(path.size() - 1).matches("\\d+");
            String table = TABLES.get(uri.getAuthority() + "/" + String.join("/", row ? path.subList(0, path.size() - 1) : path));
            if (table == null) {
                return null;
            }
            if (row) {
                selection = "_id = " + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
            }
            Cursor c = db.query(table, projection, selection, args, null, null, sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
                return c != null && c.moveToFirst() ? c.getString(0) : null;
            } catch (RuntimeException noSuchColumn) {
                return null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                if (c == null || !c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
