package com.chad.library.adapter.base.i

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.j.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class a_2<T> {

    /**
     * Both lists are created on first use without locking, so they should be touched from one
     * thread only; a() and b() always hand out the same mutable instance.
     */
    private val a by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    private val b by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract fun a(helper: BaseViewHolder, item: T)

    open fun a(helper: BaseViewHolder, item: T, payloads: List<Any>) = Unit

    @LayoutRes
    abstract fun c(): Int

    open fun a(holder: BaseViewHolder) = Unit

    /**
     * Inflates the layout from c() for every view type; viewType is ignored unless overridden.
     */
    open fun a(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.getItemView(c()))
    }

    open fun a(viewHolder: BaseViewHolder, position: Int) = Unit

    open fun b(holder: BaseViewHolder) = Unit

    fun a(context: Context) = Unit

    open fun a(helper: BaseViewHolder, view: View, item: T, position: Int) = Unit

    open fun c(helper: BaseViewHolder, view: View, item: T, position: Int) = Unit

    open fun b(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean = false

    open fun d(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean = false

    fun b(): ArrayList<Int> = e()

    fun a(): ArrayList<Int> = d()

    private fun d(): ArrayList<Int> = a

    private fun e(): ArrayList<Int> = b
}
