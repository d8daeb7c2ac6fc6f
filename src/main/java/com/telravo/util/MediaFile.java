/*
 * Maps a file name's extension to a media kind (audio, video or image) and a MIME type, using a
 * table filled once in the static block. Lookups use the text after the last dot and ignore its
 * case.
 */
package com.telravo.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The kind of a media file, from its name's extension.
 */
public class MediaFile {

	public static final int FILE_TYPE_AUDIO = 1;
	public static final int FILE_TYPE_VIDEO = 2;
	public static final int FILE_TYPE_IMAGE = 3;

	/**
	 * Keyed by the lowercase extension without the dot; a second add with the same extension would
	 * replace the first, which is why jpg and jpeg each get their own entry.
	 */
	private static final Map<String, MediaFileType> TYPES = new HashMap<>();

	static {
		add(FILE_TYPE_AUDIO, "audio/mpeg", "mp3");
		add(FILE_TYPE_AUDIO, "audio/amr", "amr");
		add(FILE_TYPE_AUDIO, "audio/aac", "aac");
		add(FILE_TYPE_AUDIO, "audio/wav", "wav");
		add(FILE_TYPE_AUDIO, "audio/ogg", "ogg");
		add(FILE_TYPE_AUDIO, "audio/mp4", "m4a");
		add(FILE_TYPE_VIDEO, "video/mp4", "mp4");
		add(FILE_TYPE_VIDEO, "video/3gpp", "3gp");
		add(FILE_TYPE_VIDEO, "video/quicktime", "mov");
		add(FILE_TYPE_VIDEO, "video/x-msvideo", "avi");
		add(FILE_TYPE_VIDEO, "video/x-matroska", "mkv");
		add(FILE_TYPE_VIDEO, "video/webm", "webm");
		add(FILE_TYPE_IMAGE, "image/jpeg", "jpg");
		add(FILE_TYPE_IMAGE, "image/jpeg", "jpeg");
		add(FILE_TYPE_IMAGE, "image/png", "png");
		add(FILE_TYPE_IMAGE, "image/gif", "gif");
		add(FILE_TYPE_IMAGE, "image/bmp", "bmp");
		add(FILE_TYPE_IMAGE, "image/webp", "webp");
	}

	public static class MediaFileType {
		public final int fileType;
		public final String mimeType;

		MediaFileType(int fileType, String mimeType) {
			this.fileType = fileType;
			this.mimeType = mimeType;
		}
	}

	private static void add(int fileType, String mimeType, String extension) {
		TYPES.put(extension, new MediaFileType(fileType, mimeType));
	}

	/**
	 * null if the name has no known media extension.
	 */
	public static MediaFileType getFileType(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// "Clip.MP4" gives mp4, a video, while "notes.tar.gz" looks up gz and gets null.
		// Locale.ROOT keeps the lowercasing the same under any device language.
		return dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	public static boolean isImageFileType(String path) {
		MediaFileType type = getFileType(path);
		// Also false for null, for names without a dot and for unknown extensions.
		return type != null && type.fileType == FILE_TYPE_IMAGE;
	}

	public static boolean isVideoFileType(int fileType) {
		return fileType == FILE_TYPE_VIDEO;
	}
}
