/*
 * Stands in for the device side of Android that the app reads from and hands intents to: one
 * in-memory SQLite database serves the SMS, contacts, call log and media authorities, and two
 * activities answer capture, pick, get-content and chooser intents. The constructor must run
 * before the app asks for any of these, since it builds the provider, registers Camera and Picker
 * with the shadow package manager and lists the two cameras. The writers (file, sms, contact)
 * insert straight into the shared database and then notify the content resolver themselves, so
 * observers refresh. Camera, Picker and the app read back only through the resolver, which maps
 * each Uri to a table or view in Providers; a file added by file() is therefore what a later
 * capture or pick sees.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera.CameraInfo;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import standin.rest.AccountEndpoints;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the phone holds and hands to the app, through Android's own channels: its last known location,
 * the pictures and files in its storage with the media store that lists them, a camera that answers a
 * capture with the newest picture, the system's chooser and file picker, the SMS inbox (content://sms,
 * where the REST stand-in's texts arrive), the phone book and call log, the share sheet and the
 * notification shade. The phone starts empty; android.hardware.Camera lists its back (0) and front (1) cameras.
 */
public class Phone {
    /**
     * Starts the share intents that send() resolves.
     */
    private final Device device;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The provider's own database; Phone writes to it directly, bypassing Providers.insert, so
     * each writer below has to call notifyChange itself.
     */
    private final SQLiteDatabase db;

    public Phone(Device device) {
        this.device = device;
        db = Robolectric.buildContentProvider(Providers.class)
                .create("sms;" + ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY + ";" + MediaStore.AUTHORITY).get().db;
        // Camera is an activity of this package; registering it and a filter lets an implicit
        // IMAGE_CAPTURE intent resolve to it.
        ComponentName camera = new ComponentName(app, Camera.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // CATEGORY_DEFAULT is needed because implicit starts and MATCH_DEFAULT_ONLY queries match
        // only filters that carry it.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ComponentName picker = new ComponentName(app, Picker.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        for (String action : new String[] {Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_CHOOSER}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                // PICK and GET_CONTENT intents usually carry a MIME type, and a typed intent
                // matches only a filter with a data type; the chooser intent itself is typeless,
                // so its filter gets none.
                if (!action.equals(Intent.ACTION_CHOOSER)) {
                    filter.addDataType("*/*");
                }
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // The wildcard type is a fixed literal; the checked exception can only come from a
                // malformed string.
                throw new IllegalStateException(e);
            }
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        }
        // Each facing is also its camera id: back is 0, front is 1.
        for (int facing : new int[] {CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT}) {
            CameraInfo info = new CameraInfo();
            info.facing = facing;
            // The orientation is the clockwise angle the camera image needs, as CameraInfo defines
            // it: 90 for the back camera, 270 for the front.
            info.orientation = facing == CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        Handler main = new Handler(Looper.getMainLooper());
        AccountEndpoints.texts = (to, text) -> main.post(() -> sms(text));
    }

    /** The phone's last known location (network and GPS). */
    public void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The same fix is given to both providers, so the app gets it whichever one it asks for.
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
        // Returns null for an unknown extension, which falls back to a generic binary type.
        String mime = URLConnection.guessContentTypeFromName(from.getName());
        mime = mime == null ? "application/octet-stream" : mime;
        // Type codes 0 file, 1 image, 2 audio, 3 video match the media_type column, the
        // images/audio/video views and the index into the Uri array below; for example "a.jpg"
        // gives image/jpeg, code 1, DCIM.
        int type = mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        File dir = Environment.getExternalStoragePublicDirectory(type == 1 || type == 3 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_DOWNLOADS);
        File to = new File(dir, from.getName());
        // The public directory may not exist yet in a fresh sandbox.
        to.getParentFile().mkdirs();
        // Copying a file with the same name again overwrites it in storage but inserts a second
        // media row.
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues row = new ContentValues();
        row.put("_data", to.getPath());
        row.put("_display_name", to.getName());
        // Only the last extension is stripped: "report.v2.pdf" gets the title "report.v2".
        row.put("title", to.getName().replaceFirst("\\.[^.]*$", ""));
        row.put("mime_type", mime);
        row.put("media_type", type);
        row.put("_size", to.length());
        // Seconds, as the media store keeps them; Camera and Picker sort by this column, then by
        // _id, so files added within one second come out in insertion order, newest first.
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
        // Every text comes from the same sender; type 1 puts it in the inbox view.
        row.put("address", "10690000");
        row.put("body", text);
        row.put("date", System.currentTimeMillis());
        row.put("type", 1);
        long id = db.insert("sms", null, row);
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + id), null);
    }

    /** The code (4 to 6 digits) in the newest text, as the user reads it; null if none. */
    public String smsCode() {
        // Newest by _id, not by date; an empty inbox yields an empty body, so the method returns
        // null.
        try (Cursor c = db.rawQuery("SELECT body FROM sms ORDER BY _id DESC LIMIT 1", null)) {
            // The lookarounds refuse a run inside a longer number: "1234567" yields null, while
            // "code 482913, valid 5 min" yields 482913; the first qualifying run wins.
            Matcher code = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(c.moveToFirst() ? c.getString(0) : "");
            return code.find() ? code.group() : null;
        }
    }

    /** A contact in the phone book, with a call from it in the call log. */
    public void contact(String name, String number) {
        // A raw contact row first, whose id ties the name and phone rows that the contacts and
        // phones views join.
        ContentValues contact = new ContentValues();
        contact.put("account_name", "phone");
        long id = db.insert("raw_contacts", null, contact);
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", id);
        data.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        data.put("data1", name);
        db.insert("data", null, data);
        // The same values are reused: raw_contact_id stays, mimetype and data1 are replaced and
        // data2 is added for the phone row.
        data.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        data.put("data1", number);
        data.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        db.insert("data", null, data);
        ContentValues call = new ContentValues();
        call.put("name", name);
        call.put("number", number);
        call.put("date", System.currentTimeMillis());
        call.put("duration", 60);
        // An incoming call of 60 seconds, so the number also shows in the call log.
        call.put("type", CallLog.Calls.INCOMING_TYPE);
        db.insert("calls", null, call);
        // Both authorities are notified because both tables changed in the same database.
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
        // The type comes back through the resolver from Providers.getType, which reads the row's
        // mime_type column.
        send(new Intent(Intent.ACTION_SEND).setType(app.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Hands a share to the app's screen that takes it; when several do, the phone's chooser lists them and the user taps one. */
    private void send(Intent intent) throws Exception {
        // setPackage limits the lookup to this app's screens and stays on the intent, so a chooser
        // wrapping it also lists only them.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers.isEmpty()) {
            // A share the app cannot take fails the run at once instead of starting nothing.
            throw new IllegalStateException("the app takes no share of " + intent.getType());
        }
        // The flag is set before wrapping, so both the direct intent and the one inside a chooser
        // carry it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With two or more handlers the chooser is sent explicitly to Picker, which lists them by
        // label; with exactly one, the intent names that activity.
        device.start(handlers.size() > 1 ? Intent.createChooser(intent, null).setClass(app, Picker.class)
                : intent.setClassName(app, handlers.get(0).activityInfo.name));
    }

    /** Taps the newest notification the app posted: its PendingIntent is sent. */
    public void notification() throws Exception {
        Notification newest = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // With >=, a notification whose time equals the current newest still replaces it, so a
            // tie goes to the one listed last.
            if (newest == null || n.when >= newest.when) {
                newest = n;
            }
        }
        // Fails when nothing is posted or the newest has no content intent to send.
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
            // With EXTRA_OUTPUT the picture is written to that Uri and the result carries no data;
            // without it a decoded bitmap is returned in the "data" extra.
            Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"},
                    null, null, "date_added DESC, _id DESC")) {
                // With no picture in storage no result is set, so the caller gets the activity's
                // default RESULT_CANCELED.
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
                // Any failure, such as a missing source file or an output Uri that cannot be
                // opened, cancels the capture.
                setResult(RESULT_CANCELED);
            }
            // The camera shows nothing and finishes at once with the result chosen above.
            finish();
        }
    }

    /**
     * The system's chooser and document picker. A pick (PICK, GET_CONTENT, or a chooser over one) lists the
     * phone's files of the type asked by name, newest first, and hands back the tapped one's Uri; a chooser
     * over another intent lists the activities that take it and starts the tapped one.
     */
    public static class Picker extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent asked = getIntent();
            if (Intent.ACTION_CHOOSER.equals(asked.getAction())) {
                // A chooser is unwrapped, so the rest decides on the inner intent's action: a pick
                // lists files, anything else lists activities.
                asked = asked.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            List<String> names = new ArrayList<>();
            List<Intent> answers = new ArrayList<>();
            boolean pick = Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction());
            if (pick) {
                // No type means any file.
                String type = asked.getType() == null ? "*/*" : asked.getType();
                try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[] {"_id", "_display_name", "mime_type"},
                        null, null, "date_added DESC, _id DESC")) {
                    while (c != null && c.moveToNext()) {
                        if (type.equals("*/*") || c.getString(2).startsWith(type.replace("*", ""))) {
                            names.add(c.getString(1));
                            // The answer always uses the files Uri with the row id, whatever the
                            // media type, and grants read access to it.
                            answers.add(new Intent().setData(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), c.getLong(0)))
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                    }
                }
            } else {
                PackageManager pm = getPackageManager();
                // Only activities with a default-category filter for the inner intent are listed;
                // send() has already limited that intent to the app's package.
                for (ResolveInfo target : pm.queryIntentActivities(asked, PackageManager.MATCH_DEFAULT_ONLY)) {
                    names.add(String.valueOf(target.loadLabel(pm)));
                    // Each answer is a copy of the inner intent aimed at one activity, so its
                    // extras and type travel with it.
                    answers.add(new Intent(asked).setClassName(target.activityInfo.packageName, target.activityInfo.name));
                }
            }
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // A pick returns the tapped Uri to the caller; a chooser starts the tapped
                // activity; both finish afterwards.
                if (pick) {
                    setResult(RESULT_OK, answers.get(position));
                } else {
                    startActivity(answers.get(position));
                }
                finish();
            });
            setContentView(list);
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
            TABLES.put(ContactsContract.AUTHORITY + "/raw_contacts", "raw_contacts");
            TABLES.put(ContactsContract.AUTHORITY + "/data", "data");
            TABLES.put(ContactsContract.AUTHORITY + "/data/phones", "phones");
            TABLES.put(CallLog.AUTHORITY + "/calls", "calls");
            TABLES.put("media/external/file", "files");
            TABLES.put("media/external/images/media", "images");
            TABLES.put("media/external/audio/media", "audio");
            TABLES.put("media/external/video/media", "video");
        }
        /**
         * Package-private so the Phone constructor can take it from the built provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database that lasts only as long as this provider.
            db = SQLiteDatabase.create(null);
            for (String sql : new String[] {
                    "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT, date INTEGER, type INTEGER, read INTEGER DEFAULT 0)",
                    "CREATE VIEW inbox AS SELECT * FROM sms WHERE type = 1",
                    "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT)",
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)",
                    "CREATE VIEW contacts AS SELECT r._id AS _id, n.data1 AS display_name, n.data1 AS sort_key FROM raw_contacts r"
                            + " LEFT JOIN data n ON n.raw_contact_id = r._id AND n.mimetype = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'",
                    "CREATE VIEW phones AS SELECT data.*, raw_contact_id AS contact_id, display_name, sort_key FROM data"
                            + " JOIN contacts ON contacts._id = raw_contact_id WHERE mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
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

        private static String table(Uri uri) {
            List<String> path = uri.getPathSegments();
            // The last segment is dropped only when it is a row id, then the rest is looked up; an
            // unmapped Uri gives null.
            return TABLES.get(uri.getAuthority() + "/" + String.join("/", row(uri) ? path.subList(0, path.size() - 1) : path));
        }

        private static boolean row(Uri uri) {
            // A row Uri ends in a segment of digits only, such as ".../images/media/7".
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String table = table(uri);
            if (table == null) {
                // An unmapped Uri answers with a null cursor, so callers such as getType and
                // openFile check for null.
                return null;
            }
            if (row(uri)) {
                // The id from the Uri is combined with any caller selection, which is kept in
                // parentheses so its own ORs cannot escape the id test.
                selection = "_id = " + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
            }
            // "COLLATE LOCALIZED" is removed from the sort order before it reaches SQLite, so
            // contact queries that ask for it run with plain ordering.
            Cursor c = db.query(table, projection, selection, args, null, null, sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
            // Ties the cursor to the Uri so a notifyChange on it or a parent reaches the cursor's
            // observers.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The mime_type column exists only in files and its views; a query of any other table
            // throws, and that becomes a null type.
            try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
                return c != null && c.moveToFirst() ? c.getString(0) : null;
            } catch (RuntimeException noSuchColumn) {
                return null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The row's _data path locates the file; a missing row or an unmapped Uri is reported
            // as not found.
            try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                if (c == null || !c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                // The mode string, such as "r" or "w", is turned into the descriptor's open flags.
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The Uri must name a table; the returned Uri is the given one with the new id
            // appended.
            long id = db.insertOrThrow(table(uri), "_id", values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes the rows of the Uri's table that match the selection and returns their
            // count.
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates the rows of the Uri's table that match the selection and returns their
            // count.
            return db.update(table(uri), values, selection, args);
        }
    }
}
