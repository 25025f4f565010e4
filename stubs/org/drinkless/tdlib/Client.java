// Stands in for TDLib's native client (org.drinkless.tdlib.Client) together with the messaging server behind it:
// one in-memory store, read from stubs/seed.json at the first create, answers each function and sends the updates
// TDLib would, on each client's own thread and in order. receiveMessage and receiveCall deliver what another user
// does through the server.
package org.drinkless.tdlib;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Client {
    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    // The server's store, shared by every client of the process and touched only under Client.class.
    private static final List<Client> live = new CopyOnWriteArrayList<>();
    private static boolean loaded, loggedOut;
    private static long me;
    private static long tempIds = 2_000_000_000L;
    private static int fileIds = 100, callIds, notificationIds, now;
    private static final Map<Integer, TdApi.File> files = new HashMap<>();
    private static final Map<Integer, String> paths = new HashMap<>();
    private static Map<Long, TdApi.User> users;
    private static Map<Long, TdApi.UserFullInfo> userFullInfos;
    private static Map<Long, TdApi.BasicGroup> basicGroups;
    private static Map<Long, TdApi.BasicGroupFullInfo> basicGroupFullInfos;
    private static Map<Long, TdApi.Supergroup> supergroups;
    private static Map<Long, TdApi.SupergroupFullInfo> supergroupFullInfos;
    private static Map<Long, TdApi.Chat> chats;
    private static Map<Long, TdApi.ChatFolder> folders;
    private static Map<Long, TdApi.ForumTopicInfo[]> topics;
    private static final Map<Long, List<TdApi.ChatList>> lists = new HashMap<>();
    private static final Map<Long, List<TdApi.Message>> history = new HashMap<>();
    private static final Map<Integer, TdApi.Call> calls = new HashMap<>();

    private final ResultHandler updateHandler;
    private final ExceptionHandler updateExceptionHandler, defaultExceptionHandler;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tdlib-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final List<Runnable> pending = new ArrayList<>();
    private final Set<Long> known = new HashSet<>();
    private final Map<String, Integer> loadedChats = new HashMap<>();
    private boolean ready, closed;

    private Client(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                   ExceptionHandler defaultExceptionHandler) {
        this.updateHandler = updateHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                                ExceptionHandler defaultExceptionHandler) {
        synchronized (Client.class) {
            load();
        }
        Client client = new Client(updateHandler, updateExceptionHandler, defaultExceptionHandler);
        live.add(client);
        client.task(0, () -> client.auth(new TdApi.AuthorizationStateWaitTdlibParameters()));
        return client;
    }

    public void send(TdApi.Function query, ResultHandler resultHandler) {
        send(query, resultHandler, null);
    }

    public void send(TdApi.Function query, ResultHandler resultHandler, ExceptionHandler exceptionHandler) {
        task(0, () -> {
            TdApi.Object result;
            try {
                result = answer(query);
            } catch (RuntimeException e) {
                result = new TdApi.Error(500, String.valueOf(e));
            }
            TdApi.Object copy = copy(result);
            pending.add(() -> deliver(resultHandler, copy, exceptionHandler != null ? exceptionHandler : defaultExceptionHandler));
        });
    }

    /** Another user writes text in a chat: every live, signed-in client gets it as TDLib would. */
    public static long receiveMessage(long chatId, long senderUserId, String text) {
        TdApi.Message message = new TdApi.Message();
        TdApi.Chat chat;
        synchronized (Client.class) {
            load();
            chat = Objects.requireNonNull(chats.get(chatId), "no chat " + chatId);
            message.id = lastId(chatId) + 1;
            message.senderId = new TdApi.MessageSenderUser(senderUserId);
            message.chatId = chatId;
            message.isOutgoing = senderUserId == me;
            message.date = (int) (System.currentTimeMillis() / 1000);
            message.content = new TdApi.MessageText(new TdApi.FormattedText(text, new TdApi.TextEntity[0]), null, null);
            add(message);
            if (!message.isOutgoing) chat.unreadCount++;
        }
        for (Client c : live) c.task(0, () -> {
            if (!c.ready) return;
            c.introduce(chat);
            c.update(new TdApi.UpdateNewMessage(message));
            c.update(new TdApi.UpdateChatLastMessage(chatId, message, chat.positions));
            c.update(new TdApi.UpdateChatReadInbox(chatId, chat.lastReadInboxMessageId, chat.unreadCount));
            // The server sends no notification for the account's own messages or a muted chat.
            if (!message.isOutgoing && chat.notificationSettings.muteFor == 0) {
                TdApi.Notification n = new TdApi.Notification(++notificationIds, message.date, false,
                        new TdApi.NotificationTypeNewMessage(message, true));
                c.update(new TdApi.UpdateNotificationGroup(Long.hashCode(chatId) & 0x7fffffff,
                        new TdApi.NotificationGroupTypeMessages(), chatId, chatId, 0, 1,
                        new TdApi.Notification[]{n}, new int[0]));
            }
        });
        return message.id;
    }

    /** Another user calls the account: every live, signed-in client gets the pending incoming call. */
    public static int receiveCall(long userId) {
        TdApi.Call call;
        synchronized (Client.class) {
            load();
            call = new TdApi.Call(++callIds, userId, false, false, new TdApi.CallStatePending(true, true));
            calls.put(call.id, call);
        }
        for (Client c : live) c.task(0, () -> {
            if (c.ready) c.update(new TdApi.UpdateCall(call));
        });
        return call.id;
    }

    private TdApi.Object answer(TdApi.Function<?> f) {
        if (f instanceof TdApi.SetTdlibParameters) {
            // SetTdlibParameters signs this client in at once unless LogOut was sent earlier in
            // the process. TDLib asks for a phone number unless its database holds a session, and
            // the phone, code and password functions that follow get only Unauthorized here.
            ready = !loggedOut;
            auth(ready ? new TdApi.AuthorizationStateReady() : new TdApi.AuthorizationStateWaitPhoneNumber());
            if (ready) {
                update(new TdApi.UpdateUser(users.get(me)));
                List<TdApi.ChatFolderInfo> infos = new ArrayList<>();
                folders.forEach((id, fo) -> infos.add(new TdApi.ChatFolderInfo(id.intValue(), fo.title, fo.icon, fo.colorId, fo.isShareable, false)));
                update(new TdApi.UpdateChatFolders(infos.toArray(new TdApi.ChatFolderInfo[0]), 0, false));
            }
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.LogOut || f instanceof TdApi.Close) {
            if (f instanceof TdApi.LogOut) {
                loggedOut = true;
                auth(new TdApi.AuthorizationStateLoggingOut());
            }
            ready = false;
            live.remove(this);
            // LogOut and Close both reach authorizationStateClosed 100 ms later, without the
            // authorizationStateClosing that TDLib sends before it.
            task(100, () -> {
                auth(new TdApi.AuthorizationStateClosed());
                closed = true;
            });
            return new TdApi.Ok();
        }
        if (!ready) return new TdApi.Error(401, "Unauthorized");
        if (f instanceof TdApi.GetMe) return users.get(me);
        if (f instanceof TdApi.GetUser q) return found(users.get(q.userId), "User");
        if (f instanceof TdApi.GetUserFullInfo q) return found(userFullInfos.get(q.userId), "User");
        if (f instanceof TdApi.GetBasicGroup q) return found(basicGroups.get(q.basicGroupId), "Basic group");
        if (f instanceof TdApi.GetBasicGroupFullInfo q) return found(basicGroupFullInfos.get(q.basicGroupId), "Basic group");
        if (f instanceof TdApi.GetSupergroup q) return found(supergroups.get(q.supergroupId), "Supergroup");
        if (f instanceof TdApi.GetSupergroupFullInfo q) return found(supergroupFullInfos.get(q.supergroupId), "Supergroup");
        if (f instanceof TdApi.GetChatFolder q) return found(folders.get((long) q.chatFolderId), "Chat folder");
        if (f instanceof TdApi.LoadChats q) {
            List<TdApi.Chat> list = inList(q.chatList);
            int from = loadedChats.getOrDefault(key(q.chatList), 0), to = Math.min(list.size(), from + Math.max(1, q.limit));
            if (from >= list.size()) return new TdApi.Error(404, "Not Found");
            loadedChats.put(key(q.chatList), to);
            for (TdApi.Chat c : list.subList(from, to))
                if (!introduce(c)) update(new TdApi.UpdateChatPosition(c.id, position(c, q.chatList)));
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.JoinChat q) {
            TdApi.Chat chat = chats.get(q.chatId);
            if (chat == null) return found(null, "Chat");
            if (lists.get(chat.id).isEmpty()) {
                lists.get(chat.id).add(new TdApi.ChatListMain());
                place(chat);
                if (chat.type instanceof TdApi.ChatTypeSupergroup t) {
                    supergroups.get(t.supergroupId).status = new TdApi.ChatMemberStatusMember();
                    supergroups.get(t.supergroupId).memberCount++;
                }
                if (!introduce(chat)) update(new TdApi.UpdateChatPosition(chat.id, chat.positions[0]));
            }
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.SearchPublicChat q) {
            String name = q.username.replaceFirst("^@", "");
            for (TdApi.User u : users.values()) if (named(u.usernames, name)) return privateChat(u);
            for (TdApi.Supergroup g : supergroups.values())
                if (named(g.usernames, name)) return chat(-1000000000000L - g.id);
            return new TdApi.Error(400, "USERNAME_NOT_OCCUPIED");
        }
        if (f instanceof TdApi.CreatePrivateChat q) {
            TdApi.User u = users.get(q.userId);
            return u == null ? found(null, "User") : privateChat(u);
        }
        if (f instanceof TdApi.GetChat q) {
            // A private chat's id is its user's id: TDLib answers for any user it knows, the account's own included.
            TdApi.User u = chats.containsKey(q.chatId) ? null : users.get(q.chatId);
            return u != null ? privateChat(u) : chat(q.chatId);
        }
        if (f instanceof TdApi.GetChatHistory q) {
            List<TdApi.Message> h = history.get(q.chatId);
            if (h == null) return found(null, "Chat");
            // Newest first, starting below fromMessageId (0: from the newest); a negative offset adds newer ones.
            List<TdApi.Message> desc = new ArrayList<>(h);
            Collections.reverse(desc);
            int start = 0;
            if (q.fromMessageId != 0) {
                while (start < desc.size() && desc.get(start).id >= q.fromMessageId) start++;
                start = Math.min(desc.size(), Math.max(0, start + q.offset));
            }
            // A limit of 0 or below gives an empty page here, whereas TDLib rejects a limit that
            // is not positive with an error.
            List<TdApi.Message> page = desc.subList(start, Math.min(desc.size(), start + Math.max(0, q.limit)));
            return new TdApi.Messages(page.size(), page.toArray(new TdApi.Message[0]));
        }
        if (f instanceof TdApi.GetMessage q) {
            for (TdApi.Message m : history.getOrDefault(q.chatId, List.of())) if (m.id == q.messageId) return m;
            return found(null, "Message");
        }
        if (f instanceof TdApi.SendMessage q) return sendMessage(q);
        // Priority, offset and limit are ignored here, and the whole file is always fetched. TDLib
        // rejects a priority outside 1 to 32 and can fetch just a part of a file.
        if (f instanceof TdApi.DownloadFile q) {
            TdApi.File file = files.get(q.fileId);
            if (file == null || file.local.isDownloadingCompleted) return found(file, "File");
            // A synchronous download reports its progress before the result, an asynchronous one after it.
            file.local.isDownloadingActive = true;
            Runnable half = () -> {
                file.local.downloadedPrefixSize = file.local.downloadedSize = file.size / 2;
                update(new TdApi.UpdateFile(file));
            }, done = () -> {
                downloaded(file);
                update(new TdApi.UpdateFile(file));
            };
            if (q.synchronous) {
                half.run();
                done.run();
            } else {
                task(50, half);
                task(100, done);
            }
            return file;
        }
        if (f instanceof TdApi.GetForumTopics q) return forumTopics(q);
        if (f instanceof TdApi.CreateCall q) {
            if (!users.containsKey(q.userId)) return found(null, "User");
            TdApi.Call call = new TdApi.Call(++callIds, q.userId, true, q.isVideo, new TdApi.CallStatePending(true, false));
            calls.put(call.id, call);
            update(new TdApi.UpdateCall(call));
            // The peer's device rings, then the peer accepts.
            task(300, () -> step(call, TdApi.CallStatePending.class, new TdApi.CallStateExchangingKeys()));
            task(600, () -> step(call, TdApi.CallStateExchangingKeys.class, ready(call, q.protocol)));
            return new TdApi.CallId(call.id);
        }
        if (f instanceof TdApi.AcceptCall q) {
            TdApi.Call call = calls.get(q.callId);
            if (call == null) return found(null, "Call");
            if (call.isOutgoing || !(call.state instanceof TdApi.CallStatePending)) return new TdApi.Error(400, "Call can't be accepted");
            step(call, TdApi.CallStatePending.class, new TdApi.CallStateExchangingKeys());
            task(300, () -> step(call, TdApi.CallStateExchangingKeys.class, ready(call, q.protocol)));
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.DiscardCall q) {
            TdApi.Call call = calls.get(q.callId);
            if (call == null) return found(null, "Call");
            if (call.state instanceof TdApi.CallStateHangingUp || call.state instanceof TdApi.CallStateDiscarded) return new TdApi.Ok();
            TdApi.CallDiscardReason reason = q.isDisconnected ? new TdApi.CallDiscardReasonDisconnected()
                    : call.state instanceof TdApi.CallStateReady ? new TdApi.CallDiscardReasonHungUp()
                    : call.isOutgoing ? new TdApi.CallDiscardReasonMissed() : new TdApi.CallDiscardReasonDeclined();
            step(call, TdApi.CallState.class, new TdApi.CallStateHangingUp());
            task(200, () -> step(call, TdApi.CallStateHangingUp.class, new TdApi.CallStateDiscarded(reason, false, false, false)));
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.SendCallSignalingData q) {
            TdApi.Call call = calls.get(q.callId);
            if (call == null) return found(null, "Call");
            // The peer's engine answers each packet while the call is up.
            task(50, () -> {
                if (call.state instanceof TdApi.CallStateReady) update(new TdApi.UpdateNewCallSignalingData(call.id, q.data));
            });
            return new TdApi.Ok();
        }
        // Any other function gets error 400 here, including the many that TDLib answers.
        return new TdApi.Error(400, "Unsupported function " + f.getClass().getSimpleName());
    }

    private TdApi.Object sendMessage(TdApi.SendMessage q) {
        TdApi.Chat chat = chats.get(q.chatId);
        if (chat == null) return found(null, "Chat");
        TdApi.Message m = new TdApi.Message();
        if (q.inputMessageContent instanceof TdApi.InputMessageText t) {
            m.content = new TdApi.MessageText(t.text, null, null);
        } else if (q.inputMessageContent instanceof TdApi.InputMessageVoiceNote v && v.voiceNote instanceof TdApi.InputFileLocal l) {
            TdApi.File file = file(++fileIds, l.path);
            downloaded(file);
            m.content = new TdApi.MessageVoiceNote(new TdApi.VoiceNote(v.duration, v.waveform, "audio/ogg", file),
                    v.caption != null ? v.caption : new TdApi.FormattedText("", new TdApi.TextEntity[0]), false);
        } else {
            // Only text, and voice notes from a local path, can be sent here. TDLib also sends
            // photos, documents, stickers and other content, as well as files given by remote id.
            return new TdApi.Error(400, "Unsupported message content");
        }
        m.isChannelPost = chat.type instanceof TdApi.ChatTypeSupergroup t && t.isChannel;
        m.senderId = m.isChannelPost ? new TdApi.MessageSenderChat(chat.id) : new TdApi.MessageSenderUser(me);
        m.id = ++tempIds;
        m.chatId = chat.id;
        m.sendingState = new TdApi.MessageSendingStatePending(0);
        m.isOutgoing = true;
        m.date = (int) (System.currentTimeMillis() / 1000);
        m.messageThreadId = q.messageThreadId;
        if (q.replyTo instanceof TdApi.InputMessageReplyToMessage r)
            m.replyTo = new TdApi.MessageReplyToMessage(chat.id, r.messageId, null, null, 0, null);
        update(new TdApi.UpdateNewMessage(m));
        task(200, () -> {
            TdApi.Message sent = copy(m);
            // Sent ids go up by 1 from the chat's last id, whereas TDLib's server message ids step
            // by 1048576.
            sent.id = lastId(chat.id) + 1;
            sent.sendingState = null;
            add(sent);
            update(new TdApi.UpdateMessageSendSucceeded(sent, m.id));
            update(new TdApi.UpdateChatLastMessage(chat.id, sent, chat.positions));
        });
        return m;
    }

    private TdApi.Object forumTopics(TdApi.GetForumTopics q) {
        TdApi.ForumTopicInfo[] infos = topics.get(q.chatId);
        if (infos == null) return found(null, "Forum");
        List<TdApi.ForumTopic> all = new ArrayList<>();
        for (TdApi.ForumTopicInfo info : infos) {
            if (q.query != null && !info.name.toLowerCase().contains(q.query.toLowerCase())) continue;
            TdApi.Message last = null;
            for (TdApi.Message m : history.get(q.chatId)) if (m.messageThreadId == info.messageThreadId) last = m;
            all.add(new TdApi.ForumTopic(info, last, false, 0, 0, 0, 0, chats.get(q.chatId).notificationSettings, null));
        }
        all.sort(Comparator.comparingLong((TdApi.ForumTopic t) -> t.lastMessage == null ? 0 : t.lastMessage.id).reversed());
        // Topics are paged only by offsetMessageThreadId. The offsetDate and offsetMessageId that
        // TDLib pages by together with it are ignored.
        int start = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).info.messageThreadId == q.offsetMessageThreadId) start = i + 1;
        List<TdApi.ForumTopic> page = all.subList(start, Math.min(all.size(), start + q.limit));
        TdApi.ForumTopic tail = page.isEmpty() ? null : page.get(page.size() - 1);
        TdApi.Message tailMessage = tail == null ? null : tail.lastMessage;
        return new TdApi.ForumTopics(all.size(), page.toArray(new TdApi.ForumTopic[0]), tailMessage == null ? 0 : tailMessage.date,
                tailMessage == null ? 0 : tailMessage.id, tail == null ? 0 : tail.info.messageThreadId);
    }

    // --- the store

    private static TdApi.Object found(TdApi.Object o, String what) {
        return o != null ? o : new TdApi.Error(404, what + " not found");
    }

    private TdApi.Object chat(long chatId) {
        TdApi.Chat chat = chats.get(chatId);
        if (chat != null) introduce(chat);
        return found(chat, "Chat");
    }

    private TdApi.Chat privateChat(TdApi.User u) {
        TdApi.Chat chat = chats.get(u.id);
        if (chat == null) {
            chat = new TdApi.Chat();
            chat.id = u.id;
            chat.type = new TdApi.ChatTypePrivate(u.id);
            chat.title = u.type instanceof TdApi.UserTypeDeleted ? "Deleted Account" : (u.firstName + " " + u.lastName).trim();
            chat.accentColorId = u.accentColorId;
            if (u.profilePhoto != null) chat.photo = new TdApi.ChatPhotoInfo(u.profilePhoto.small, u.profilePhoto.big, u.profilePhoto.minithumbnail, false, false);
            chat.notificationSettings = new TdApi.ChatNotificationSettings(true, 0, true, true);
            chats.put(chat.id, chat);
            lists.put(chat.id, new ArrayList<>());
            history.put(chat.id, new ArrayList<>());
            place(chat);
        }
        introduce(chat);
        return chat;
    }

    private static boolean named(TdApi.Usernames usernames, String name) {
        if (usernames != null) for (String n : usernames.activeUsernames) if (n.equalsIgnoreCase(name)) return true;
        return false;
    }

    private static String key(TdApi.ChatList list) {
        return list instanceof TdApi.ChatListFolder folder ? "folder" + folder.chatFolderId : list.getClass().getSimpleName();
    }

    private static TdApi.ChatPosition position(TdApi.Chat chat, TdApi.ChatList list) {
        for (TdApi.ChatPosition p : chat.positions) if (key(p.list).equals(key(list))) return p;
        return null;
    }

    private static List<TdApi.Chat> inList(TdApi.ChatList list) {
        List<TdApi.Chat> result = new ArrayList<>();
        for (TdApi.Chat c : chats.values()) if (position(c, list) != null) result.add(c);
        result.sort(Comparator.comparingLong((TdApi.Chat c) -> position(c, list).order).reversed());
        return result;
    }

    /** Orders the chat by its last message in its lists and in the folders that include it. */
    private static void place(TdApi.Chat chat) {
        TdApi.Message last = chat.lastMessage;
        // The order comes from the last message's date and id, and every position has isPinned
        // false, so pinned chats are never put first as TDLib puts them.
        long order = last == null ? 1 : ((long) last.date << 32) | (last.id & 0xffffffffL);
        List<TdApi.ChatPosition> positions = new ArrayList<>();
        for (TdApi.ChatList list : lists.get(chat.id)) positions.add(new TdApi.ChatPosition(list, order, false));
        if (!positions.isEmpty()) folders.forEach((id, folder) -> {
            for (long included : folder.includedChatIds)
                if (included == chat.id) positions.add(new TdApi.ChatPosition(new TdApi.ChatListFolder(id.intValue()), order, false));
        });
        chat.positions = positions.toArray(new TdApi.ChatPosition[0]);
    }

    private static long lastId(long chatId) {
        List<TdApi.Message> h = history.get(chatId);
        return h.isEmpty() ? 0 : h.get(h.size() - 1).id;
    }

    private static void add(TdApi.Message message) {
        TdApi.Chat chat = chats.get(message.chatId);
        history.get(chat.id).add(message);
        chat.lastMessage = message;
        place(chat);
    }

    private static TdApi.File file(int id, String path) {
        long size = new java.io.File(path).length();
        TdApi.File file = new TdApi.File(id, size, size, new TdApi.LocalFile("", true, false, false, false, 0, 0, 0),
                new TdApi.RemoteFile("remote" + id, "unique" + id, false, true, size));
        files.put(id, file);
        paths.put(id, path);
        return file;
    }

    private static void downloaded(TdApi.File file) {
        file.local = new TdApi.LocalFile(paths.get(file.id), true, true, false, true, 0, file.size, file.size);
    }

    private static TdApi.CallStateReady ready(TdApi.Call call, TdApi.CallProtocol protocol) {
        byte[] key = new byte[256];
        new Random(call.id).nextBytes(key);
        String[] all = {"🐶", "🍕", "🚀", "🎸", "🌵", "🐙", "🍉", "⚽"}, emojis = new String[4];
        for (int i = 0; i < 4; i++) emojis[i] = all[key[i] & 7];
        // This ready state names no servers, and its key comes from a Random seeded with the call
        // id. In TDLib the key comes from the key exchange, and the servers listed are those the
        // call engine must reach.
        return new TdApi.CallStateReady(protocol, new TdApi.CallServer[0], "{}", key, emojis, true, "");
    }

    // --- this client's side: its thread, its updates and what it has been told

    private void task(long delayMs, Runnable work) {
        thread.schedule(() -> {
            try {
                synchronized (Client.class) {
                    work.run();
                }
            } catch (RuntimeException e) {
                if (defaultExceptionHandler != null) defaultExceptionHandler.onException(e);
            }
            List<Runnable> out = new ArrayList<>(pending);
            pending.clear();
            out.forEach(Runnable::run);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void update(TdApi.Object update) {
        if (closed) return; // a closed client sends nothing more, such as a call's late steps
        TdApi.Object copy = copy(update);
        pending.add(() -> deliver(updateHandler, copy, updateExceptionHandler));
    }

    private static void deliver(ResultHandler handler, TdApi.Object object, ExceptionHandler exceptionHandler) {
        if (handler == null) return;
        try {
            handler.onResult(object);
        } catch (Throwable e) {
            if (exceptionHandler != null) exceptionHandler.onException(e);
        }
    }

    private void auth(TdApi.AuthorizationState state) {
        update(new TdApi.UpdateAuthorizationState(state));
    }

    private void step(TdApi.Call call, Class<? extends TdApi.CallState> from, TdApi.CallState to) {
        if (!from.isInstance(call.state)) return;
        call.state = to;
        update(new TdApi.UpdateCall(call));
    }

    /** Sends a chat (and its user) the first time this client meets it; false if it knew the chat. */
    private boolean introduce(TdApi.Chat chat) {
        if (!known.add(chat.id)) return false;
        if (chat.type instanceof TdApi.ChatTypePrivate p) update(new TdApi.UpdateUser(users.get(p.userId)));
        update(new TdApi.UpdateNewChat(chat));
        if (chat.lastMessage != null) update(new TdApi.UpdateChatLastMessage(chat.id, chat.lastMessage, chat.positions));
        update(new TdApi.UpdateChatReadInbox(chat.id, chat.lastReadInboxMessageId, chat.unreadCount));
        update(new TdApi.UpdateChatReadOutbox(chat.id, chat.lastReadOutboxMessageId));
        return true;
    }

    // --- the seed: TdApi objects in JSON, named by "@type" (or by the field's type) and TdApi's field names

    private static void load() {
        if (loaded) return;
        loaded = true;
        now = (int) (System.currentTimeMillis() / 1000);
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
            me = seed.getLong("myUserId");
            JSONObject names = seed.getJSONObject("files");
            for (Iterator<String> it = names.keys(); it.hasNext(); ) {
                String id = it.next();
                file(Integer.parseInt(id), new java.io.File("stubs/files", names.getString(id)).getAbsolutePath());
            }
            users = byId(seed, "users", TdApi.User.class, u -> u.id);
            userFullInfos = keyed(seed, "userFullInfos", TdApi.UserFullInfo.class);
            basicGroups = byId(seed, "basicGroups", TdApi.BasicGroup.class, g -> g.id);
            basicGroupFullInfos = keyed(seed, "basicGroupFullInfos", TdApi.BasicGroupFullInfo.class);
            supergroups = byId(seed, "supergroups", TdApi.Supergroup.class, g -> g.id);
            supergroupFullInfos = keyed(seed, "supergroupFullInfos", TdApi.SupergroupFullInfo.class);
            folders = keyed(seed, "chatFolders", TdApi.ChatFolder.class);
            topics = keyed(seed, "forumTopics", TdApi.ForumTopicInfo[].class);
            chats = byId(seed, "chats", TdApi.Chat.class, c -> c.id);
            for (TdApi.Chat chat : chats.values()) {
                List<TdApi.ChatList> in = new ArrayList<>();
                for (TdApi.ChatPosition p : chat.positions) in.add(p.list);
                lists.put(chat.id, in);
                history.put(chat.id, new ArrayList<>());
            }
            for (TdApi.Message m : byId(seed, "messages", TdApi.Message.class, m -> m.id).values()) history.get(m.chatId).add(m);
            for (TdApi.Chat chat : chats.values()) {
                List<TdApi.Message> h = history.get(chat.id);
                h.sort(Comparator.comparingLong(m -> m.id));
                chat.lastMessage = h.isEmpty() ? null : h.get(h.size() - 1);
                place(chat);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/seed.json", e);
        }
    }

    private static <T> Map<Long, T> byId(JSONObject seed, String key, Class<T> type, java.util.function.ToLongFunction<T> id) throws Exception {
        Map<Long, T> map = new LinkedHashMap<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            T item = type.cast(read(type, array.get(i), key));
            map.put(id.applyAsLong(item), item);
        }
        return map;
    }

    private static <T> Map<Long, T> keyed(JSONObject seed, String key, Class<T> type) throws Exception {
        Map<Long, T> map = new LinkedHashMap<>();
        JSONObject object = seed.getJSONObject(key);
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(Long.parseLong(k), type.cast(read(type, object.get(k), k)));
        }
        return map;
    }

    private static Object read(Class<?> type, Object json, String name) throws Exception {
        if (json == JSONObject.NULL) return null;
        if (type == int.class) {
            int v = ((Number) json).intValue();
            // A negative date in the seed counts seconds before now.
            return v < 0 && (name.toLowerCase().endsWith("date") || name.equals("wasOnline")) ? now + v : v;
        }
        if (type == long.class) return ((Number) json).longValue();
        if (type == byte.class) return ((Number) json).byteValue();
        if (type == double.class) return ((Number) json).doubleValue();
        if (type == boolean.class || type == String.class) return json;
        if (type.isArray()) {
            JSONArray array = (JSONArray) json;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) Array.set(result, i, read(type.getComponentType(), array.get(i), name));
            return result;
        }
        JSONObject object = (JSONObject) json;
        if (type == TdApi.File.class) return files.get(object.getInt("id"));
        Class<?> c = object.has("@type") ? Class.forName(TdApi.class.getName() + "$" + object.getString("@type")) : type;
        Object result = c.getConstructor().newInstance();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("@type")) continue;
            Field field = c.getField(k);
            field.set(result, read(field.getType(), object.get(k), k));
        }
        return result;
    }

    /** A deep copy, as TDLib hands out fresh objects: the app never shares the store's. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T o) {
        try {
            if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
            Class<?> c = o.getClass();
            if (c.isArray()) {
                Object result = Array.newInstance(c.getComponentType(), Array.getLength(o));
                for (int i = 0; i < Array.getLength(o); i++) Array.set(result, i, copy(Array.get(o, i)));
                return (T) result;
            }
            Object result = c.getConstructor().newInstance();
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = f.get(o);
                // TDLib never gives a null string or array, only empty ones.
                if (v == null && f.getType() == String.class) v = "";
                if (v == null && f.getType().isArray()) v = Array.newInstance(f.getType().getComponentType(), 0);
                f.set(result, copy(v));
            }
            return (T) result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
