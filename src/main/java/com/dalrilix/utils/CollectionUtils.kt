/*
 * Helpers that split comma lists, join item ids into text, check whether an id is present, find
 * unanswered questions and drop admin-created forms. The id helpers check only the first element's
 * type, so their lists must be non-empty and hold one type.
 */
package com.dalrilix.utils

import android.text.TextUtils
import com.dalrilix.data.FormData
import com.dalrilix.data.PatientRecordData
import com.dalrilix.data.QustionData

class CollectionUtils {
    companion object{
        fun getArrays(otherEmail: String): List<String> {
             // For example, "a@x, b@y" gives ["a@x", "b@y"].
             return otherEmail.split(",").map { it.trim() }
        }

        fun <T : Any> getFormIds(formData: List<T>): String{
            // An empty list throws here. Ids 1 and 2 give "[1, 2]".
            if(formData[0] is FormData){
                return formData.map { (it as FormData).id }.toString()
            }else if(formData[0] is QustionData){
                return formData.map { (it as QustionData).id }.toString()
            }
            return formData.map { (it as PatientRecordData).id }.toString()
        }

        fun <T : Any> removeSel(
            formData: List<T>, id: Int
        ): Boolean {
            return if(formData[0] is FormData){
                formData.any { (it as FormData).id == id }
            }else{
                // Question ids are strings, so the id is compared as text.
                formData.any { (it as QustionData).id == id.toString() }
            }
        }

        // True when at least one question has no answer yet
        fun notFilled(que: List<QustionData>): Boolean{
            return que.any { TextUtils.isEmpty(it.answer)}
        }

        fun filterList(que: List<FormData>): List<FormData>{
            return que.filter { !it.isIs_admin_created }
        }

    }
}
