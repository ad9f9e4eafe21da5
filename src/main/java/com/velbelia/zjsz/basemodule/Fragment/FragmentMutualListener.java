package com.velbelia.zjsz.basemodule.Fragment;

/**
 * 模块间数据传递：首页H5请求切换到“发现”页
 */
public interface FragmentMutualListener {
	void transfermsg();
}
