// Replacement for the IM SDK (com.bellelin.basdk): the command of an audio/video call. The app only names the
// type (MeetingKit); calls are not part of this replacement.
package com.bellelin.basdk.data;

public class BAAVCmd {
}
