package app.ui.media.list.click.callback;

import cn.galtalin.jkf.multimedia.bean.BaseBean;

/**
 * Told which entry of a multimedia list was tapped: the bean and its adapter position.
 */
public interface ItemSelectListener {
    <E extends BaseBean> void onItemSelected(E item, int position);
}
