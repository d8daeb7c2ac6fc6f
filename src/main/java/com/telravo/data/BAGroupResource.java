/*
 * Mirrors the nesting of the reply, with data holding the list. Each file of the group is one
 * ListBean with its id, name, size, address, creation time and creator, and every value, the size
 * included, is kept as text.
 */
package com.telravo.data;

import java.util.List;

/**
 * Reply of the IM web server's group file list (/api/pan/list_by_group.html).
 */
public class BAGroupResource {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {

			private String file_id;
			private String file_name;
			/**
			 * BAFileUtil.changFileSizeToString turns this text into a readable size, or gives "0B"
			 * if it isn't a number.
			 */
			private String file_size;
			private String url_address;
			private String create_time;
			private String create_user_id;
			private String create_user_name;

			public String getFile_id() {
				return file_id;
			}

			public String getFile_name() {
				return file_name;
			}

			public String getFile_size() {
				return file_size;
			}

			public String getUrl_address() {
				return url_address;
			}

			public String getCreate_time() {
				return create_time;
			}

			public String getCreate_user_id() {
				return create_user_id;
			}

			public String getCreate_user_name() {
				return create_user_name;
			}
		}
	}
}
