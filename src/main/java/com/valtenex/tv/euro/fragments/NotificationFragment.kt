/*
 * Shows stored notifications from the Room database in a RecyclerView and lets the user delete
 * them all. onCreateView starts LoadEventsTask, which reads every row off the main thread and then
 * binds either the list or the empty view. The clear button runs ClearAllTask, which deletes the
 * rows and then starts a fresh LoadEventsTask so the screen follows the table. Both tasks keep the
 * binding they were given when created.
 */
package com.valtenex.tv.euro.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.adapters.NotificationAdapter
import com.valtenex.tv.euro.databinding.NotificationsLayoutBinding
import com.valtenex.tv.euro.db.RoomEntity
import com.valtenex.tv.euro.room.RoomDatabase

class NotificationFragment : Fragment() {

    var binding: NotificationsLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.notifications_layout, container, false)
        binding = DataBindingUtil.bind(view)


        context?.let { LoadEventsTask(it, binding).execute() }
        binding?.clearAllButton?.setOnClickListener {
            // Captured at click time and handed to the task, which updates this binding after the
            // delete.
            val currentBinding = binding!!
            context?.let { it1 -> ClearAllTask(it1, currentBinding).execute() }
        }

        return view
    }

    private class LoadEventsTask(
        private val context: Context, private val binding: NotificationsLayoutBinding?
    ) : AsyncTask<Void, Any, Any>() {

        private val database by lazy { RoomDatabase.getDatabase(context) }
        private var results: MutableList<RoomEntity>? = ArrayList()
        override fun doInBackground(vararg params: Void?): Any? {
            // The query result replaces the initial empty list and is returned, so onPostExecute
            // receives this same list.
            results = database.getWordDao().getAll()
            results?.isEmpty()
            return results
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result as List<RoomEntity>?)
            // A null or empty result shows emptyLayout; with null the adapter is null too, so the
            // RecyclerView is left without one.
            if (result.isNullOrEmpty()) {
                binding?.recyclerView?.layoutManager =
                    LinearLayoutManager(context)
                val adapter = result?.let { NotificationAdapter(context, it) }

                binding?.recyclerView?.adapter = adapter
                binding?.emptyLayout?.visibility = View.VISIBLE
            } else {
                // A non-empty list hides emptyLayout and gets a new layout manager and adapter
                // each time, replacing whatever an earlier load set.
                binding?.emptyLayout?.visibility = View.GONE
                Log.d("resulted_acidd", "" + result?.get(0)?.title)
                binding?.recyclerView?.layoutManager =
                    LinearLayoutManager(context)
                val adapter = NotificationAdapter(context, result)
                binding?.recyclerView?.adapter = adapter
            }
        }
    }

    private class ClearAllTask(
        private val context: Context, private val binding: NotificationsLayoutBinding?
    ) : AsyncTask<Void, Any, Any>() {

        private val database by lazy { RoomDatabase.getDatabase(context) }
        override fun doInBackground(vararg params: Void?): Any? {
            database.getWordDao().deleteAll()
            return true
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result as Boolean?)
            // Reloads from the database after the delete so the list and emptyLayout follow what
            // remains.
            LoadEventsTask(context, binding).execute()
            Log.d("clear_all", "" + result)
        }
    }


}
