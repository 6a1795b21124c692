/*
 * Stand-in for ChatKit (not served): the adapter of the message list. Items are kept newest first
 * (the list is drawn bottom up), with a date header above each day's messages. A long press starts
 * selecting messages once selection mode is enabled; taps then toggle them. Only the members the
 * app calls.
 */
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    /** A message or a date header, with its selection state. */
    static final class Item {
        final Object item;
        boolean selected;

        Item(Object item) {
            this.item = item;
        }
    }

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<Item> items = new ArrayList<>();
    private SelectionListener selectionListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private int selectedCount;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    /** Adds older messages (given newest first) after the ones shown. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        // The caller's list is copied before any reversal; ChatKit reverses the given list in
        // place. Every call rebuilds all items and calls notifyDataSetChanged, where ChatKit
        // notifies only the inserted range.
        List<MESSAGE> ordered = new ArrayList<>(messages);
        if (reverse) java.util.Collections.reverse(ordered);
        List<MESSAGE> all = getMessages();
        all.addAll(ordered);
        rebuild(all, new ArrayList<>());
    }

    public void clear() {
        items.clear();
        selectedCount = 0;
        notifyDataSetChanged();
    }

    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter formatter) {
        this.dateHeadersFormatter = formatter;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> selected = new ArrayList<>();
        for (Item item : items) if (item.selected && item.item instanceof IMessage) selected.add((MESSAGE) item.item);
        return selected;
    }

    public void unselectAllItems() {
        for (Item item : items) item.selected = false;
        selectedCount = 0;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void deleteSelectedMessages() {
        List<MESSAGE> selected = getSelectedMessages();
        List<MESSAGE> kept = getMessages();
        kept.removeAll(selected);
        selectedCount = 0;
        rebuild(kept, new ArrayList<>());
        notifySelectionChanged();
    }

    @SuppressWarnings("unchecked")
    private List<MESSAGE> getMessages() {
        List<MESSAGE> messages = new ArrayList<>();
        for (Item item : items) if (item.item instanceof IMessage) messages.add((MESSAGE) item.item);
        return messages;
    }

    /** Lays the messages out newest first, with a header after the last (oldest) message of each day. */
    private void rebuild(List<MESSAGE> messages, List<MESSAGE> selected) {
        List<MESSAGE> wasSelected = getSelectedMessages();
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE message = messages.get(i);
            Item item = new Item(message);
            item.selected = wasSelected.contains(message) || selected.contains(message);
            items.add(item);
            boolean lastOfDay = i == messages.size() - 1
                    || !DateFormatter.isSameDay(message.getCreatedAt(), messages.get(i + 1).getCreatedAt());
            if (lastOfDay) items.add(new Item(message.getCreatedAt()));
        }
        selectedCount = 0;
        for (Item item : items) if (item.selected) selectedCount++;
        notifyDataSetChanged();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) selectionListener.onSelectionChanged(selectedCount);
    }

    private void toggle(int position) {
        if (position < 0 || position >= items.size()) return;
        Item item = items.get(position);
        item.selected = !item.selected;
        selectedCount += item.selected ? 1 : -1;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position).item;
        if (item instanceof Date) return MessageHolders.VIEW_TYPE_DATE_HEADER;
        return holders.getViewType((IMessage) item, senderId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holders.create(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        if (holder instanceof MessageHolders.DateHeaderViewHolder) {
            Date date = (Date) item.item;
            ((TextView) holder.itemView).setText(dateHeadersFormatter != null
                    ? dateHeadersFormatter.format(date) : DateFormatter.format(date, "d MMMM yyyy"));
            return;
        }
        MessageHolders.BaseMessageViewHolder<IMessage> messageHolder = (MessageHolders.BaseMessageViewHolder<IMessage>) holder;
        messageHolder.isSelected = item.selected;
        messageHolder.selectionModeEnabled = selectedCount > 0;
        messageHolder.imageLoader = imageLoader;
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnLongClickListener(v -> {
            if (selectionListener == null) return false;
            toggle(holder.getAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null && selectedCount > 0) toggle(holder.getAdapterPosition());
        });
        messageHolder.onBind((IMessage) item.item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
