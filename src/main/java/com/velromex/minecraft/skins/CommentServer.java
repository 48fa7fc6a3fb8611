/*
 * Lists the comments stored under comments/<key> and lets a signed-in user add one. onCreateView
 * builds the database reference from the "key" argument that newInstance sets, then attaches a
 * child listener. The listener turns each stored Comment into an ItemList and appends it to the
 * comments list, which the adapter and the click handler both read. The send button only pushes to
 * the database, and the new comment reaches the screen through that same listener. onDestroyView
 * detaches the listener that onCreateView attached.
 */
package com.velromex.minecraft.skins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velromex.minecraft.skins.adapter.CommentAdapter;
import com.velromex.minecraft.skins.lib.ItemClickSupport;
import com.velromex.minecraft.skins.module.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on one game server, comments/<key>, oldest first and following new ones. A
 * signed-in user adds one; tapping a comment opens its author's profile.
 */
public class CommentServer extends Fragment {
    /**
     * Set in onCreateView, then used by the send button and by onDestroyView to remove the
     * listener.
     */
    private DatabaseReference mCommentsReference;
    private ChildEventListener mChildEventListener;
    /**
     * Backs the adapter, and its indices are the adapter positions the click handler gets. It is a
     * fragment field that outlives the view, so onCreateView clears it before refilling it.
     */
    private List<ItemList> comments = new ArrayList<>();

    /**
     * onCreateView reads the "key" argument, so the fragment must be made here.
     */
    public static Fragment newInstance(String key) {
        CommentServer fragment = new CommentServer();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_server, container, false);
        mCommentsReference = FirebaseDatabase.getInstance().getReference().child("comments").child(getArguments().getString("key"));
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        final CommentAdapter adapter = new CommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // Items are only ever appended, so the clicked position indexes the same item in
                // comments.
                intent.putExtra("uid", comments.get(position).getUid());
                intent.putExtra("image", comments.get(position).getImage());
                startActivity(intent);
            }
        });

        // Push keys grow with time, so key order is oldest first; later comments are appended.
        comments.clear();
        // The listener first delivers every stored child and then each new one. It is kept so
        // onDestroyView can remove exactly this listener.
        mChildEventListener = mCommentsReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                ItemList item = new ItemList();
                item.setUid(comment.uid);
                item.setName(comment.author);
                item.setDetail(comment.text);
                item.setImage(comment.photo);
                comments.add(item);
                // The item went to the end of the list, so only that last row is announced to the
                // adapter.
                adapter.notifyItemInserted(comments.size() - 1);
            }

            // Edits, removals and moves are ignored, so the list changes only by additions until
            // the view is built again.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        final EditText text = view.findViewById(R.id.comment);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account list means no user is signed in, and the first entry is the
                // signed-in account.
                if (InitClass.account.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.comment_sign_in, Toast.LENGTH_SHORT).show();
                } else if (!text.getText().toString().trim().isEmpty()) {
                    ItemList account = InitClass.account.get(0);
                    // push() gives the comment a new time-ordered key. onChildAdded then appends
                    // it to the end, so it is not added to comments here as well.
                    mCommentsReference.push().setValue(new Comment(account.getUid(), account.getName(),
                            text.getText().toString().trim(), account.getImage(), System.currentTimeMillis()));
                    // Blank or whitespace-only text is never sent, and the field is cleared only
                    // after a send.
                    text.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep appending to comments and calling an adapter whose
        // view is gone.
        mCommentsReference.removeEventListener(mChildEventListener);
    }
}
