package com.quadebex.mtym.common.utils;

/**
 * Names the module a screen belongs to, as annotations record it in sourcename. Screens outside
 * the listed modules count as "其他" (other).
 */
public class ActivityTypeUtils {
    private static final String[][] MODULES = {
            {".module.notice.", "公告"},
            {".module.process.", "流程"},
            {".module.approval.", "审批"},
            {".module.report.", "日志"},
            {".module.task.", "任务"},
            {".module.dynamics.", "动态"},
            {".module.information.", "资讯"},
            {".module.knowledge.", "知识库"},
            {".module.supervise.", "督办"},
            {".module.metting.", "会议"},
    };

    public static String getType(Class<?> cls) {
        String name = cls.getName();
        for (String[] module : MODULES) {
            if (name.contains(module[0])) {
                return module[1];
            }
        }
        return "其他";
    }
}
