package unnamed

import com.drabelix.card.maker.free.greetings.model.DataBean

object ThumbnailUrls {
    fun getThumbnail128Url(dataBean: DataBean): String =
        if (dataBean.preview_image != null && dataBean.preview_image.folder_path != null && dataBean.preview_image.folder_path.length > 0) {
            "${dataBean.preview_image?.folder_path}128px/${dataBean.preview_image?.name}"
        } else ""

    /**
     * Only a null preview image gives an empty string here; an empty folder path still goes
     * into the URL.
     */
    fun getThumbnail50Url(dataBean: DataBean): String = if (dataBean.preview_image != null) "${dataBean.preview_image?.folder_path}50pc/${dataBean.preview_image?.name}" else ""
}
