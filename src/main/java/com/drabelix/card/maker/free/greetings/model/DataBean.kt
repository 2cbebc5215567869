/*
 * Holds one catalog entry with its images, zip file, paid, lock and status flags, and nested
 * subcategories or parent category; secondary constructors build placeholder entries that carry
 * only a view type and an optional name.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable
import java.util.ArrayList

data class DataBean(
    val id: Int,
    val title: String,
    val name: String,
    val preview_image: Image?,
    val image: Image?,
    val zip_file: ZipFileUpload?,
    val category_id:Int,
    var paid:Int,
    var lock:Int,
    val status:Int,
    val subcategories: ArrayList<DataBean>,
    val home_featured_image:Image?,
    val home_featured: Int,
    val categories: DataBean?,
    val icon_banner_image:Image?,
    val link : String?,
    val pacakge : String?,
    val discription : String?,
    val text : String?,
    val featured_image: Image?,
    val created_at: String?,
    val updated_at: String?,
    var app_ver:String? = null,
    var force:Int = 0,
):Serializable{

    /**
     * Placeholder with id and category_id -1, flags 0 and no subcategories; viewType is set in the
     * body because it is not a constructor parameter.
     */
    constructor(viewType:Int):this(-1,"","",null,null
        ,null,-1,0,0,0, ArrayList()
        ,null,0,null,null,"","","","",null
        ,null,null,null,0)
    {
        this.viewType = viewType
    }

    constructor(viewType: Int, name:String):this(-1,"",name,null,null
        ,null,-1,0,0,0, ArrayList()
        ,null,0,null,null,"","","","",null
        ,null,null,null,0)
    {
        this.viewType = viewType
    }



    /**
     * Declared in the body, so these are excluded from equals, hashCode, copy and toString.
     */
    var isSelected = false
    var viewType = 0
    var adapterPosition = -1
    var rateImage = ""
    var rateLink = ""
    var packExist = 1

}
