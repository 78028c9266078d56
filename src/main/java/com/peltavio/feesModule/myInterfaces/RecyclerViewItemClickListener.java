package com.peltavio.feesModule.myInterfaces;

/**
 * Click callback type held by AdminDueListFragmentAdapter; the adapter calls nothing on it.
 */
public interface RecyclerViewItemClickListener {
}
