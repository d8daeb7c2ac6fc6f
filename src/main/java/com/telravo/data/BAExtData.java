package com.telravo.data;

/**
 * The extData JSON of an app card: where the card leads on the phone, or the robot that sent it.
 */
public class BAExtData {

	private String sourceid;
	private String subCode;
	private String target_mobile;
	private String target_type_mobile;
	private RobotEntity robotEntity;

	public String getSourceid() {
		return sourceid;
	}

	public String getSubCode() {
		return subCode;
	}

	public String getTarget_mobile() {
		return target_mobile;
	}

	public String getTarget_type_mobile() {
		return target_type_mobile;
	}

	public RobotEntity getRobotEntity() {
		return robotEntity;
	}

	public static class RobotEntity {

		private String userid;

		public String getUserid() {
			return userid;
		}
	}
}
