/*
 * List adapter that shows device phone contacts grouped under initial letters, with up to three
 * recent frequent contacts on top. init must run before display: initData reads phone numbers and
 * frequent contacts, sortPhoneContacts orders them by sortKey, and buildGroupedList interleaves
 * header rows (mType 1) with contact rows (mType 2) into groupedContacts and records each letter's
 * row in sectionIndex. getCount, getItem and getView all read displayContacts, which points first
 * at phoneContacts, then at groupedContacts, then at the latest filter result. Avatars load on a
 * thread pool into an LRU cache and are posted back through mHandler. release stops loading.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.components.contacts.CNFrequentContacts;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.datamodel.ContactInfo;
import com.milavan.wireless.uikit.view.CircleImageView;
import com.milavan.wireless.utils.DroidUtils;
import com.milavan.wireless.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsAdapter extends BaseAdapter implements Filterable {
    /**
     * bindLetterAvatar picks an entry by the hash of the contact name, so the same name always
     * gets the same background.
     */
    private static final int[] avatarBackgrounds = new int[]{
            R.drawable.contacts_avatar_bg1,
            R.drawable.contacts_avatar_bg2,
            R.drawable.contacts_avatar_bg3,
            R.drawable.contacts_avatar_bg4,
            R.drawable.contacts_avatar_bg5};
    /**
     * Only these three columns are read. Each provider row is one phone number, so a contact with
     * two numbers becomes two entries.
     */
    private static final String[] phoneProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    };
    private Context mContext;
    private ContactsFilter filter;

    /**
     * Reassigned by reference, not copied, so it aliases phoneContacts, groupedContacts or the
     * filter result list.
     */
    private ArrayList<ContactInfo> displayContacts = new ArrayList<ContactInfo>();
    private ArrayList<ContactInfo> phoneContacts = new ArrayList<ContactInfo>();
    /**
     * Stays null until buildGroupedList runs. The filter's empty-prefix branch returns it as the
     * full list.
     */
    private ArrayList<ContactInfo> groupedContacts;
    /**
     * Maps a letter "A" to "Z" to the row of its header, or to the row where the next section
     * starts.
     */
    private HashMap<String, Integer> sectionIndex = new HashMap<String, Integer>();
    private List<ContactInfo> frequentContacts = new ArrayList<ContactInfo>();
    /**
     * This is the pixel count of a 50dp square, times 2. At 3x density that is 150 * 150 * 2 =
     * 45,000.
     */
    private int avatarCacheSize = DroidUtils.convertDipToPixel(MilavanApplication.getInstance(), 50.0F)
            * DroidUtils.convertDipToPixel(MilavanApplication.getInstance(), 50.0F) * 2;
    /**
     * sizeOf counts bytes, so the limit is 8 * avatarCacheSize bytes. At 3x density that is
     * 360,000 bytes, which holds about four 150x150 ARGB_8888 bitmaps of 90,000 bytes each.
     */
    private LruCache<String, Bitmap> avatarCache = new LruCache<String, Bitmap>(avatarCacheSize * 8) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Bitmaps are recycled on removal or replacement. An evicted one may still be drawn by
            // a visible row, so it is left to the garbage collector.
            if (oldValue != null && !evicted) {
                oldValue.recycle();
            }
        }
    };
    /**
     * At most eight avatar loads run at once, and the rest wait in the queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * Bound to the looper of the constructing thread. Constructing the adapter on the main thread
     * makes the posted avatar updates run there.
     */
    private Handler mHandler = new Handler();

    public ContactsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The order matters: buildGroupedList walks phoneContacts assuming it is sorted by sortKey.
     * The provider query runs on the calling thread.
     */
    public void init() {
        initData();
        sortPhoneContacts();
        buildGroupedList();
    }

    private void initData() {
        // Phone contacts are read only once. Later calls skip the query because the list is no
        // longer empty, while frequent contacts are still reloaded.
        synchronized (phoneContacts) {
            if (phoneContacts.size() <= 0) {
                ContentResolver contentResolver = mContext.getContentResolver();
                if (contentResolver == null) {
                    return;
                }
                Cursor phoneCursor = null;
                try {
                    // A query that throws, such as a SecurityException without contacts
                    // permission, is handled as an empty result.
                    phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            phoneProjection, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
                } catch (Exception e) {
                    phoneCursor = null;
                }

                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    while (phoneCursor.moveToNext()) {
                        ContactInfo contactInfo = new ContactInfo();
                        String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // sortKey is the upper-cased PinyinUtil result, or "" when that is null.
                        // Empty keys end up in the others group.
                        String pinyin = PinyinUtil.toPinyin(contactName);
                        if (pinyin != null) {
                            pinyin = pinyin.toUpperCase();
                        } else {
                            pinyin = "";
                        }
                        contactInfo.contactsId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        // 2 marks a contact row and 1 marks a header row; getView switches on this
                        // value.
                        contactInfo.mType = 2;
                        contactInfo.contactName = contactName;
                        contactInfo.contactPhone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactInfo.sortKey = pinyin;
                        phoneContacts.add(contactInfo);
                    }
                    phoneCursor.close();
                } else if (phoneCursor != null) {
                    phoneCursor.close();
                }
                // The list becomes visible right away, even if grouping later produces nothing.
                displayContacts = phoneContacts;
            }
        }

        // Rebuilt on every call, so a second init does not add them again.
        frequentContacts.clear();
        List<CNFrequentContacts> frequentContactInfos = FrequentContactsStore.getFrequentContacts(mContext);
        if (frequentContactInfos != null && frequentContactInfos.size() > 0) {

            // 按创建时间倒序
            Collections.sort(frequentContactInfos, new Comparator<CNFrequentContacts>() {
                @Override
                public int compare(CNFrequentContacts lhs, CNFrequentContacts rhs) {
                    return compareByCreateTime(lhs, rhs);
                }

                public int compareByCreateTime(CNFrequentContacts lhs, CNFrequentContacts rhs) {
                    if (lhs.gmtCreate == rhs.gmtCreate) {
                        return 0;
                    }

                    // Negating the result puts the larger gmtCreate first. For example, 200 vs 100
                    // gives result 1, which is returned as -1, so 200 sorts ahead.
                    int result = lhs.gmtCreate > rhs.gmtCreate ? 1 : -1;

                    return -result;
                }
            });

            List<CNFrequentContacts> lastContacts;
            // At most three are kept. Five entries keep the three newest, and two entries keep
            // both.
            if (frequentContactInfos.size() >= 3) {
                lastContacts = frequentContactInfos.subList(0, 3);
            } else {
                lastContacts = frequentContactInfos.subList(0, frequentContactInfos.size());

            }
            for (int i = 0; i < lastContacts.size(); i++) {
                CNFrequentContacts contactInfoVo = lastContacts.get(i);
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.mType = 2;
                contactInfo.contactName = contactInfoVo.nick;
                contactInfo.contactPhone = contactInfoVo.mobile;
                // Keys "0", "1", "2" record recency order. These entries have no contactsId, so
                // they show a letter avatar.
                contactInfo.sortKey = String.valueOf(i);
                frequentContacts.add(contactInfo);
            }
        }
    }

    private void sortPhoneContacts() {
        synchronized (phoneContacts) {
            if (phoneContacts == null || phoneContacts.size() == 0) {
                return;
            }

            // Keys compare with String.compareTo, and a comparison that throws counts as equal.
            // Empty keys and keys starting with digits sort before "A", so they are met at the
            // start of the 'A' pass.
            Collections.sort(phoneContacts, new Comparator<ContactInfo>() {
                @Override
                public int compare(ContactInfo lhs, ContactInfo rhs) {
                    return compareBySortKey(lhs, rhs);
                }

                public int compareBySortKey(ContactInfo lhs, ContactInfo rhs) {
                    int result = 0;
                    try {
                        result = lhs.sortKey.compareTo(rhs.sortKey);
                    } catch (Exception e) {
                        result = 0;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Builds the displayed list: the frequent header and entries first, then phone entries under
     * their initials. sectionIndex stores, for each letter, the row of its header, which
     * getSectionPosition returns.
     */
    private void buildGroupedList() {
        // A new list on each build. Every letter A to Z gets a sectionIndex entry whenever phone
        // contacts exist.
        groupedContacts = new ArrayList<ContactInfo>();

        if (frequentContacts.size() > 0) {
            //添加常用联系人
            ContactInfo frequentTitleInfo = new ContactInfo();
            frequentTitleInfo.mType = 1;
            String frequentTitle = mContext.getString(R.string.frequent_contacts);
            frequentTitleInfo.mGroupName = frequentTitle;
            frequentTitleInfo.sortKey = frequentTitle;
            groupedContacts.add(frequentTitleInfo);
            groupedContacts.addAll(frequentContacts);
        }
        if (phoneContacts != null && phoneContacts.size() > 0) {
            //联系人
            // 所有字母共用的联系人下标
            int i = 0;
            //添加其他
            boolean isOthersTitleInserted = false;
            // The loop has no update clause: currentLetter is captured and then the char is
            // advanced at the top of each pass.
            for (char currentChar = 'A'; currentChar <= 'Z';) {
                String currentLetter = String.valueOf(currentChar);
                currentChar++;

                //加入组名
                boolean isInsert = false;
                // Consumes contacts while they match currentLetter or are non-letters. It breaks
                // at the first contact of a later letter and leaves i there for the next pass,
                // which only works because phoneContacts is sorted.
                while (i < phoneContacts.size()) {
                    boolean needToAddToOthers = false;
                    String sortKey = phoneContacts.get(i).sortKey;
                    if (TextUtils.isEmpty(sortKey)) {
                        needToAddToOthers = true;
                    } else {
                        char letter = sortKey.charAt(0);
                        if (!(letter >= 'A' && letter <= 'Z' || letter >= 'a' && letter <= 'z')) {
                            needToAddToOthers = true;
                        }
                    }


                    //非A-Z归为其他
                    if (needToAddToOthers) {
                        if (!isOthersTitleInserted) {
                            ContactInfo othersTitleInfo = new ContactInfo();
                            othersTitleInfo.mType = 1;
                            String textOthers = mContext.getString(R.string.frequent_others);
                            othersTitleInfo.mGroupName = textOthers;
                            othersTitleInfo.sortKey = textOthers;
                            groupedContacts.add(othersTitleInfo);
                            isOthersTitleInserted = true;
                        }

                        //加入信息
                        groupedContacts.add(phoneContacts.get(i));
                        i++;

                    }
                    //A-Z之类
                    else if (currentLetter.equals(phoneContacts.get(i).sortKey.substring(0, 1).toUpperCase())) {
                        // A letter header is added only when that letter has contacts.
                        if (!isInsert) {
                            ContactInfo titleInfo = new ContactInfo();
                            titleInfo.sortKey = currentLetter;
                            titleInfo.mGroupName = currentLetter;
                            titleInfo.mType = 1;
                            // The position is taken before the header is added, so it is the
                            // header's own row. With sorted keys "", "ANNA", "BOB", "DAN": others
                            // header row 0, contact 1, A=2, contact 3, B=4, contact 5.
                            sectionIndex.put(currentLetter, groupedContacts.size());
                            groupedContacts.add(titleInfo);
                            isInsert = true;
                        }
                        //加入信息
                        groupedContacts.add(phoneContacts.get(i));
                        i++;
                        //首字母不属于当前分组
                    } else {
                        break;
                    }

                }

                // A letter with no contacts maps to the row where the next section starts.
                if (!isInsert) {
                    // Continuing that example, C and D both map to 6, D's header, and E through Z
                    // map to 8, the list size, which is one past the last row.
                    sectionIndex.put(currentLetter, groupedContacts.size());
                }

            }
        }
        //如联系人没有正确读出来，会导致groupedContacts未空
        if (groupedContacts.size() > 0) {
            // When nothing was grouped, displayContacts keeps pointing at phoneContacts.
            displayContacts = groupedContacts;
        }
    }

    @Override
    public int getCount() {
        // displayContacts can be null after a filter run before init, because the empty-prefix
        // result is groupedContacts.
        return displayContacts != null ? displayContacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayContacts != null ? displayContacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A convertView is reused only if its tag is a ViewHolder. The avatar view's tag is what
     * loadAvatar's callback searches for, so each bind resets it. Headers get "" so no load can
     * land on them, and a recycled contact row takes the new contactsId, so a late load for the
     * old contact no longer finds it.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ContactInfo contactInfo = (ContactInfo) getItem(position);
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, parent, false);
            holder = new ViewHolder();
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.layout_group);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.layout_info);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.item_group_name);
            holder.contactNameView = (TextView) convertView.findViewById(R.id.item_contact_name);
            holder.contactPhoneView = (TextView) convertView.findViewById(R.id.item_contact_number);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_iv);
            holder.wordView = (TextView) convertView.findViewById(R.id.word_tv);
            convertView.setTag(holder);
        }

        if (contactInfo.mType == 1) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.avatarView.setTag("");
            holder.groupNameView.setText(contactInfo.mGroupName);
        } else {
            holder.groupLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.avatarView.setTag(TextUtils.isEmpty(contactInfo.contactsId) ? "" : contactInfo.contactsId);
            holder.contactNameView.setText(contactInfo.contactName);
            holder.contactPhoneView.setText(contactInfo.contactPhone);
            bindContact(contactInfo, holder, parent);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactsFilter();
        }
        return filter;
    }

    /**
     * Avatars fall back in order: a cached or loaded photo, then a letter on a colored background,
     * then the default head. Any Throwable ends on the default head.
     */
    private void bindContact(final ContactInfo contactInfo, final ViewHolder holder, final ViewGroup parent) {
        try {
            holder.wordView.setText("");
            if (!loadAvatar(contactInfo, holder, parent)) {
                if (!bindLetterAvatar(contactInfo, holder)) {
                    holder.avatarView.setImageResource(R.drawable.user_default_head);
                }
            }
        } catch (Throwable e) {
            holder.wordView.setText("");
            holder.avatarView.setImageResource(R.drawable.user_default_head);
        }
    }

    /**
     * The background index is abs(hash) modulo 5; a hashCode of -7 gives 7 % 5 = 2, the third
     * drawable. The shown letter is the name's first character.
     */
    private boolean bindLetterAvatar(ContactInfo contactInfo, ViewHolder holder) {
        boolean success = false;
        if (!TextUtils.isEmpty(contactInfo.contactName)) {
            int index = Math.abs(contactInfo.contactName.hashCode()) % avatarBackgrounds.length;
            holder.avatarView.setImageResource(avatarBackgrounds[index]);
            holder.wordView.setText(String.valueOf(contactInfo.contactName.charAt(0)));
            success = true;
        }
        return success;
    }

    /**
     * Returns true only on a cache hit. On a miss with hasAvatar, it schedules a background load
     * and returns false, so the letter avatar shows until the photo arrives.
     */
    private boolean loadAvatar(final ContactInfo info, final ViewHolder holder, final ViewGroup parent) {
        if (TextUtils.isEmpty(info.contactsId)) {
            return false;
        } else {
            final Bitmap image = avatarCache.get(info.contactsId);
            if (image != null) {
                holder.avatarView.setImageBitmap(image);
                return true;
            } else {
                if (!info.hasAvatar) {
                    return false;
                } else {
                    // 后台加载头像，加载完成后按tag找到对应的头像控件
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on an executor thread. A null result sets hasAvatar false, so
                            // later binds skip the load.
                            Bitmap image = FrequentContactsStore.getContactAvatar(mContext, info.contactsId);
                            if (image != null) {
                                avatarCache.put(info.contactsId, image);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a row whose avatar is still tagged with this
                                        // contactsId gets the photo. A row that scrolled away or
                                        // was rebound is left alone.
                                        View v = parent.findViewWithTag(info.contactsId);
                                        if (v instanceof CircleImageView) {
                                            CircleImageView imageView = (CircleImageView) v;
                                            imageView.setImageBitmap(avatarCache.get(info.contactsId));
                                        }
                                    }
                                });
                            } else {
                                info.hasAvatar = false;
                            }
                        }
                    });
                    return false;
                }
            }
        }
    }

    /**
     * Unknown sections, including non-letters, return 0, the top of the list.
     */
    public int getSectionPosition(String section) {
        return sectionIndex != null && sectionIndex.containsKey(section) ? sectionIndex.get(section) : 0;
    }

    /**
     * Evicting empties the cache without recycling the bitmaps (see entryRemoved). shutdownNow
     * interrupts running loads and drops queued ones, so avatars cannot load after this.
     */
    public void release() {
        if (avatarCache.size() > 0) {
            avatarCache.evictAll();
        }
        executor.shutdownNow();
    }

    /**
     * performFiltering runs off the main thread and publishResults on it. An empty prefix restores
     * the grouped list. Otherwise names are matched case-insensitively by substring, and the
     * result is a flat list without headers.
     */
    class ContactsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (prefix == null || prefix.length() == 0) {
                results.values = groupedContacts;
                results.count = groupedContacts == null ? 0 : groupedContacts.size();
            } else {
                String prefixString = prefix.toString().toUpperCase();
                List<ContactInfo> matchValues = new ArrayList<ContactInfo>();
                final int N = phoneContacts.size();
                for (int i = 0; i < N; i++) {
                    ContactInfo item = phoneContacts.get(i);
                    // Only contact rows are tested. phoneContacts holds no headers, so every entry
                    // passes this check.
                    if (item.mType == 2) {
                        String name = item.contactName;
                        if (!StringUtil.isEmpty(name) && name.toUpperCase().contains(prefixString)) {
                            matchValues = addUniqueContact(matchValues, item);
                        }
                    }
                }

                // Frequent contacts are checked after phone contacts, so a frequent entry whose
                // number is already listed is dropped.
                final int M = frequentContacts.size();
                for (int i = 0; i < M; i++) {
                    ContactInfo item = frequentContacts.get(i);
                    String name = item.contactName;
                    if (!StringUtil.isEmpty(name) && name.toUpperCase().contains(prefixString)) {
                        matchValues = addUniqueContact(matchValues, item);
                    }
                }
                results.values = matchValues;
                results.count = matchValues == null ? 0 : matchValues.size();
            }
            return results;
        }

        // 号码相同的联系人只保留一个
        private List<ContactInfo> addUniqueContact(List<ContactInfo> contacts, ContactInfo contactInfo) {

            // Contacts without a name are never added. Phones compare as exact strings ignoring
            // case, so "138 0000" and "1380000" both stay. Empty phones never count as duplicates.
            if (contacts != null && !TextUtils.isEmpty(contactInfo.contactName)) {
                for (ContactInfo contact : contacts) {
                    if (contact.contactPhone != null &&
                            contactInfo.contactPhone != null &&
                            !StringUtil.isEmpty(contact.contactPhone) &&
                            !StringUtil.isEmpty(contactInfo.contactPhone) &&
                            contactInfo.contactPhone.equalsIgnoreCase(contact.contactPhone)) {
                        return contacts;
                    }
                }
                contacts.add(contactInfo);
            }

            return contacts;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // matchValues and groupedContacts are both ArrayLists, so the raw cast holds. An empty
            // result invalidates the list instead of only refreshing it.
            displayContacts = (ArrayList) results.values;
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        public TextView contactNameView;
        public TextView contactPhoneView;
        public TextView groupNameView;
        public CircleImageView avatarView;
        public TextView wordView;
        public LinearLayout groupLayout;
        public LinearLayout infoLayout;

    }
}
