package com.quadebex.mtym.module.punchclock;

import com.quadebex.mtym.module.attendance.history.HistoryActivity;

/**
 * The punch records as the older clock-in screen (PunchClockActivity) names them: the attendance
 * history screen.
 */
public class PunchRecordsActivity extends HistoryActivity {
}
