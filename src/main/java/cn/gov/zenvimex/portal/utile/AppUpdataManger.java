package cn.gov.zenvimex.portal.utile;

/**
 * 应用更新 (HomeH5Activity 只留了字段, 更新由版本检查的对话框打开下载地址完成)
 */
public class AppUpdataManger {
}
