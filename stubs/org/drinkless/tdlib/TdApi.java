// Stands in for TDLib's generated org.drinkless.tdlib.TdApi: the types and functions of TDLib's Java API
// that this app uses, with TDLib's class and field names and field order (fields the app never uses are left out).
package org.drinkless.tdlib;

public class TdApi {
    /**
     * Nothing here overrides toString, so printing any of these objects gives Java's default
     * class-name-and-hash text. In TDLib's TdApi, Object declares a native toString that prints
     * every field, so logged updates and errors read very differently here.
     */
    public abstract static class Object {
        public abstract int getConstructor();
    }

    /**
     * Like Object above, Function has no toString of its own here, so a logged request shows only
     * the default identity text, not the request's fields as TDLib prints them.
     */
    public abstract static class Function<R extends Object> extends Object {
    }

    public static class Error extends Object {
        public int code; public String message;
        public static final int CONSTRUCTOR = 471634805;
        public Error() {}
        public Error(int code, String message) { this.code = code; this.message = message; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Ok extends Object {
        public static final int CONSTRUCTOR = 1817770469;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class AuthorizationState extends Object {
    }

    public static class AuthorizationStateWaitTdlibParameters extends AuthorizationState {
        public static final int CONSTRUCTOR = 1324347459;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {
        public static final int CONSTRUCTOR = 896495729;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AuthorizationStateReady extends AuthorizationState {
        public static final int CONSTRUCTOR = 1278586463;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AuthorizationStateLoggingOut extends AuthorizationState {
        public static final int CONSTRUCTOR = 162806010;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AuthorizationStateClosed extends AuthorizationState {
        public static final int CONSTRUCTOR = 958275539;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ConnectionState extends Object {
    }

    public static class ConnectionStateWaitingForNetwork extends ConnectionState {
        public static final int CONSTRUCTOR = 860786018;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ConnectionStateConnecting extends ConnectionState {
        public static final int CONSTRUCTOR = 791172108;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ConnectionStateUpdating extends ConnectionState {
        public static final int CONSTRUCTOR = 1166623779;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ConnectionStateReady extends ConnectionState {
        public static final int CONSTRUCTOR = 1332734614;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class LocalFile extends Object {
        public String path; public boolean canBeDownloaded; public boolean canBeDeleted;
        public boolean isDownloadingActive; public boolean isDownloadingCompleted; public long downloadOffset;
        public long downloadedPrefixSize; public long downloadedSize;
        public static final int CONSTRUCTOR = 2142830675;
        public LocalFile() {}
        public LocalFile(String path, boolean canBeDownloaded, boolean canBeDeleted, boolean isDownloadingActive,
            boolean isDownloadingCompleted, long downloadOffset, long downloadedPrefixSize, long downloadedSize) {
            this.path = path; this.canBeDownloaded = canBeDownloaded; this.canBeDeleted = canBeDeleted;
            this.isDownloadingActive = isDownloadingActive; this.isDownloadingCompleted = isDownloadingCompleted;
            this.downloadOffset = downloadOffset; this.downloadedPrefixSize = downloadedPrefixSize;
            this.downloadedSize = downloadedSize;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class RemoteFile extends Object {
        public String id; public String uniqueId; public boolean isUploadingActive;
        public boolean isUploadingCompleted; public long uploadedSize;
        public static final int CONSTRUCTOR = 839352918;
        public RemoteFile() {}
        public RemoteFile(String id, String uniqueId, boolean isUploadingActive, boolean isUploadingCompleted,
            long uploadedSize) {
            this.id = id; this.uniqueId = uniqueId; this.isUploadingActive = isUploadingActive;
            this.isUploadingCompleted = isUploadingCompleted; this.uploadedSize = uploadedSize;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class File extends Object {
        public int id; public long size; public long expectedSize; public LocalFile local; public RemoteFile remote;
        public static final int CONSTRUCTOR = 749574446;
        public File() {}
        public File(int id, long size, long expectedSize, LocalFile local, RemoteFile remote) {
            this.id = id; this.size = size; this.expectedSize = expectedSize; this.local = local;
            this.remote = remote;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class InputFile extends Object {
    }

    public static class InputFileLocal extends InputFile {
        public String path;
        public static final int CONSTRUCTOR = 1693111467;
        public InputFileLocal() {}
        public InputFileLocal(String path) { this.path = path; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Minithumbnail extends Object {
        public int width; public int height; public byte[] data;
        public static final int CONSTRUCTOR = 1243627778;
        public Minithumbnail() {}
        public Minithumbnail(int width, int height, byte[] data) {
            this.width = width; this.height = height; this.data = data;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ThumbnailFormat extends Object {
    }

    public static class ThumbnailFormatJpeg extends ThumbnailFormat {
        public static final int CONSTRUCTOR = 479937550;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Thumbnail extends Object {
        public ThumbnailFormat format; public int width; public int height; public File file;
        public static final int CONSTRUCTOR = 1101440069;
        public Thumbnail() {}
        public Thumbnail(ThumbnailFormat format, int width, int height, File file) {
            this.format = format; this.width = width; this.height = height; this.file = file;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PhotoSize extends Object {
        public String type; public File photo; public int width; public int height; public int[] progressiveSizes;
        public static final int CONSTRUCTOR = 399256025;
        public PhotoSize() {}
        public PhotoSize(String type, File photo, int width, int height, int[] progressiveSizes) {
            this.type = type; this.photo = photo; this.width = width; this.height = height;
            this.progressiveSizes = progressiveSizes;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Photo extends Object {
        public boolean hasStickers; public Minithumbnail minithumbnail; public PhotoSize[] sizes;
        public static final int CONSTRUCTOR = 1433840412;
        public Photo() {}
        public Photo(boolean hasStickers, Minithumbnail minithumbnail, PhotoSize[] sizes) {
            this.hasStickers = hasStickers; this.minithumbnail = minithumbnail; this.sizes = sizes;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatPhotoInfo extends Object {
        public File small; public File big; public Minithumbnail minithumbnail; public boolean hasAnimation;
        public boolean isPersonal;
        public static final int CONSTRUCTOR = 35251521;
        public ChatPhotoInfo() {}
        public ChatPhotoInfo(File small, File big, Minithumbnail minithumbnail, boolean hasAnimation,
            boolean isPersonal) {
            this.small = small; this.big = big; this.minithumbnail = minithumbnail; this.hasAnimation = hasAnimation;
            this.isPersonal = isPersonal;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ProfilePhoto extends Object {
        public long id; public File small; public File big; public Minithumbnail minithumbnail;
        public boolean hasAnimation; public boolean isPersonal;
        public static final int CONSTRUCTOR = 648712043;
        public ProfilePhoto() {}
        public ProfilePhoto(long id, File small, File big, Minithumbnail minithumbnail, boolean hasAnimation,
            boolean isPersonal) {
            this.id = id; this.small = small; this.big = big; this.minithumbnail = minithumbnail;
            this.hasAnimation = hasAnimation; this.isPersonal = isPersonal;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatPhoto extends Object {
        public long id; public int addedDate; public Minithumbnail minithumbnail; public PhotoSize[] sizes;
        public static final int CONSTRUCTOR = 742311141;
        public ChatPhoto() {}
        public ChatPhoto(long id, int addedDate, Minithumbnail minithumbnail, PhotoSize[] sizes) {
            this.id = id; this.addedDate = addedDate; this.minithumbnail = minithumbnail; this.sizes = sizes;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Animation extends Object {
        public int duration; public int width; public int height; public String fileName; public String mimeType;
        public boolean hasStickers; public Minithumbnail minithumbnail; public Thumbnail thumbnail;
        public File animation;
        public static final int CONSTRUCTOR = 262342271;
        public Animation() {}
        public Animation(int duration, int width, int height, String fileName, String mimeType, boolean hasStickers,
            Minithumbnail minithumbnail, Thumbnail thumbnail, File animation) {
            this.duration = duration; this.width = width; this.height = height; this.fileName = fileName;
            this.mimeType = mimeType; this.hasStickers = hasStickers; this.minithumbnail = minithumbnail;
            this.thumbnail = thumbnail; this.animation = animation;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Document extends Object {
        public String fileName; public String mimeType; public Minithumbnail minithumbnail;
        public Thumbnail thumbnail; public File document;
        public static final int CONSTRUCTOR = 555739168;
        public Document() {}
        public Document(String fileName, String mimeType, Minithumbnail minithumbnail, Thumbnail thumbnail,
            File document) {
            this.fileName = fileName; this.mimeType = mimeType; this.minithumbnail = minithumbnail;
            this.thumbnail = thumbnail; this.document = document;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Video extends Object {
        public int duration; public int width; public int height; public String fileName; public String mimeType;
        public boolean hasStickers; public boolean supportsStreaming; public Minithumbnail minithumbnail;
        public Thumbnail thumbnail; public File video;
        public static final int CONSTRUCTOR = 1023866152;
        public Video() {}
        public Video(int duration, int width, int height, String fileName, String mimeType, boolean hasStickers,
            boolean supportsStreaming, Minithumbnail minithumbnail, Thumbnail thumbnail, File video) {
            this.duration = duration; this.width = width; this.height = height; this.fileName = fileName;
            this.mimeType = mimeType; this.hasStickers = hasStickers; this.supportsStreaming = supportsStreaming;
            this.minithumbnail = minithumbnail; this.thumbnail = thumbnail; this.video = video;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class VideoNote extends Object {
        public int duration; public byte[] waveform; public int length; public Minithumbnail minithumbnail;
        public Thumbnail thumbnail; public File video;
        public static final int CONSTRUCTOR = 1519127415;
        public VideoNote() {}
        public VideoNote(int duration, byte[] waveform, int length, Minithumbnail minithumbnail, Thumbnail thumbnail,
            File video) {
            this.duration = duration; this.waveform = waveform; this.length = length;
            this.minithumbnail = minithumbnail; this.thumbnail = thumbnail; this.video = video;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class VoiceNote extends Object {
        public int duration; public byte[] waveform; public String mimeType; public File voice;
        public static final int CONSTRUCTOR = 1641912460;
        public VoiceNote() {}
        public VoiceNote(int duration, byte[] waveform, String mimeType, File voice) {
            this.duration = duration; this.waveform = waveform; this.mimeType = mimeType; this.voice = voice;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class StickerFormat extends Object {
    }

    public static class StickerFormatTgs extends StickerFormat {
        public static final int CONSTRUCTOR = 965987980;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class StickerFullType extends Object {
    }

    public static class StickerFullTypeRegular extends StickerFullType {
        public File premiumAnimation;
        public static final int CONSTRUCTOR = 532685985;
        public StickerFullTypeRegular() {}
        public StickerFullTypeRegular(File premiumAnimation) { this.premiumAnimation = premiumAnimation; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Sticker extends Object {
        public long id; public long setId; public int width; public int height; public String emoji;
        public StickerFormat format; public StickerFullType fullType; public Thumbnail thumbnail; public File sticker;
        public static final int CONSTRUCTOR = 1079018849;
        public Sticker() {}
        public Sticker(long id, long setId, int width, int height, String emoji, StickerFormat format,
            StickerFullType fullType, Thumbnail thumbnail, File sticker) {
            this.id = id; this.setId = setId; this.width = width; this.height = height; this.emoji = emoji;
            this.format = format; this.fullType = fullType; this.thumbnail = thumbnail; this.sticker = sticker;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AnimatedEmoji extends Object {
        public Sticker sticker; public int stickerWidth; public int stickerHeight; public int fitzpatrickType;
        public File sound;
        public static final int CONSTRUCTOR = 969776239;
        public AnimatedEmoji() {}
        public AnimatedEmoji(Sticker sticker, int stickerWidth, int stickerHeight, int fitzpatrickType, File sound) {
            this.sticker = sticker; this.stickerWidth = stickerWidth; this.stickerHeight = stickerHeight;
            this.fitzpatrickType = fitzpatrickType; this.sound = sound;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class TextEntityType extends Object {
    }

    public static class TextEntityTypeMention extends TextEntityType {
        public static final int CONSTRUCTOR = 481756038;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeHashtag extends TextEntityType {
        public static final int CONSTRUCTOR = 604008490;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeCashtag extends TextEntityType {
        public static final int CONSTRUCTOR = 638002384;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeBotCommand extends TextEntityType {
        public static final int CONSTRUCTOR = 1188295056;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeUrl extends TextEntityType {
        public static final int CONSTRUCTOR = 679573271;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeEmailAddress extends TextEntityType {
        public static final int CONSTRUCTOR = 1071680627;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypePhoneNumber extends TextEntityType {
        public static final int CONSTRUCTOR = 1802498424;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeBankCardNumber extends TextEntityType {
        public static final int CONSTRUCTOR = 1791142325;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeBold extends TextEntityType {
        public static final int CONSTRUCTOR = 1117131129;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeItalic extends TextEntityType {
        public static final int CONSTRUCTOR = 882773277;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeUnderline extends TextEntityType {
        public static final int CONSTRUCTOR = 1441619574;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeStrikethrough extends TextEntityType {
        public static final int CONSTRUCTOR = 641784862;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeCode extends TextEntityType {
        public static final int CONSTRUCTOR = 1173671042;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypePre extends TextEntityType {
        public static final int CONSTRUCTOR = 1469451608;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypePreCode extends TextEntityType {
        public String language;
        public static final int CONSTRUCTOR = 1860845907;
        public TextEntityTypePreCode() {}
        public TextEntityTypePreCode(String language) { this.language = language; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeBlockQuote extends TextEntityType {
        public static final int CONSTRUCTOR = 913004050;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeTextUrl extends TextEntityType {
        public String url;
        public static final int CONSTRUCTOR = 1027778941;
        public TextEntityTypeTextUrl() {}
        public TextEntityTypeTextUrl(String url) { this.url = url; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntityTypeMentionName extends TextEntityType {
        public long userId;
        public static final int CONSTRUCTOR = 1717068182;
        public TextEntityTypeMentionName() {}
        public TextEntityTypeMentionName(long userId) { this.userId = userId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextEntity extends Object {
        public int offset; public int length; public TextEntityType type;
        public static final int CONSTRUCTOR = 441783375;
        public TextEntity() {}
        public TextEntity(int offset, int length, TextEntityType type) {
            this.offset = offset; this.length = length; this.type = type;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class FormattedText extends Object {
        public String text; public TextEntity[] entities;
        public static final int CONSTRUCTOR = 1071577419;
        public FormattedText() {}
        public FormattedText(String text, TextEntity[] entities) { this.text = text; this.entities = entities; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class LinkPreview extends Object {
        public String url; public String displayUrl; public String siteName; public String title;
        public FormattedText description;
        public static final int CONSTRUCTOR = 1750284919;
        public LinkPreview() {}
        public LinkPreview(String url, String displayUrl, String siteName, String title, FormattedText description) {
            this.url = url; this.displayUrl = displayUrl; this.siteName = siteName; this.title = title;
            this.description = description;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class LinkPreviewOptions extends Object {
        public boolean isDisabled; public String url; public boolean forceSmallMedia; public boolean forceLargeMedia;
        public boolean showAboveText;
        public static final int CONSTRUCTOR = 310862722;
        public LinkPreviewOptions() {}
        public LinkPreviewOptions(boolean isDisabled, String url, boolean forceSmallMedia, boolean forceLargeMedia,
            boolean showAboveText) {
            this.isDisabled = isDisabled; this.url = url; this.forceSmallMedia = forceSmallMedia;
            this.forceLargeMedia = forceLargeMedia; this.showAboveText = showAboveText;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class CallDiscardReason extends Object {
    }

    public static class CallDiscardReasonEmpty extends CallDiscardReason {
        public static final int CONSTRUCTOR = 1758535904;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallDiscardReasonMissed extends CallDiscardReason {
        public static final int CONSTRUCTOR = 1356970255;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallDiscardReasonDeclined extends CallDiscardReason {
        public static final int CONSTRUCTOR = 1482794659;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallDiscardReasonDisconnected extends CallDiscardReason {
        public static final int CONSTRUCTOR = 1908565453;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallDiscardReasonHungUp extends CallDiscardReason {
        public static final int CONSTRUCTOR = 1509700703;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class MessageContent extends Object {
    }

    public static class MessageText extends MessageContent {
        public FormattedText text; public LinkPreview linkPreview; public LinkPreviewOptions linkPreviewOptions;
        public static final int CONSTRUCTOR = 2038109240;
        public MessageText() {}
        public MessageText(FormattedText text, LinkPreview linkPreview, LinkPreviewOptions linkPreviewOptions) {
            this.text = text; this.linkPreview = linkPreview; this.linkPreviewOptions = linkPreviewOptions;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageAnimation extends MessageContent {
        public Animation animation; public FormattedText caption; public boolean showCaptionAboveMedia;
        public boolean hasSpoiler; public boolean isSecret;
        public static final int CONSTRUCTOR = 1065024627;
        public MessageAnimation() {}
        public MessageAnimation(Animation animation, FormattedText caption, boolean showCaptionAboveMedia,
            boolean hasSpoiler, boolean isSecret) {
            this.animation = animation; this.caption = caption; this.showCaptionAboveMedia = showCaptionAboveMedia;
            this.hasSpoiler = hasSpoiler; this.isSecret = isSecret;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageDocument extends MessageContent {
        public Document document; public FormattedText caption;
        public static final int CONSTRUCTOR = 1293553103;
        public MessageDocument() {}
        public MessageDocument(Document document, FormattedText caption) {
            this.document = document; this.caption = caption;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessagePhoto extends MessageContent {
        public Photo photo; public FormattedText caption; public boolean showCaptionAboveMedia;
        public boolean hasSpoiler; public boolean isSecret;
        public static final int CONSTRUCTOR = 972528422;
        public MessagePhoto() {}
        public MessagePhoto(Photo photo, FormattedText caption, boolean showCaptionAboveMedia, boolean hasSpoiler,
            boolean isSecret) {
            this.photo = photo; this.caption = caption; this.showCaptionAboveMedia = showCaptionAboveMedia;
            this.hasSpoiler = hasSpoiler; this.isSecret = isSecret;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageSticker extends MessageContent {
        public Sticker sticker; public boolean isPremium;
        public static final int CONSTRUCTOR = 1126205237;
        public MessageSticker() {}
        public MessageSticker(Sticker sticker, boolean isPremium) {
            this.sticker = sticker; this.isPremium = isPremium;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageVideo extends MessageContent {
        public Video video; public FormattedText caption; public boolean showCaptionAboveMedia;
        public boolean hasSpoiler; public boolean isSecret;
        public static final int CONSTRUCTOR = 1367852306;
        public MessageVideo() {}
        public MessageVideo(Video video, FormattedText caption, boolean showCaptionAboveMedia, boolean hasSpoiler,
            boolean isSecret) {
            this.video = video; this.caption = caption; this.showCaptionAboveMedia = showCaptionAboveMedia;
            this.hasSpoiler = hasSpoiler; this.isSecret = isSecret;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageVideoNote extends MessageContent {
        public VideoNote videoNote; public boolean isViewed; public boolean isSecret;
        public static final int CONSTRUCTOR = 1784017275;
        public MessageVideoNote() {}
        public MessageVideoNote(VideoNote videoNote, boolean isViewed, boolean isSecret) {
            this.videoNote = videoNote; this.isViewed = isViewed; this.isSecret = isSecret;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageVoiceNote extends MessageContent {
        public VoiceNote voiceNote; public FormattedText caption; public boolean isListened;
        public static final int CONSTRUCTOR = 1359241856;
        public MessageVoiceNote() {}
        public MessageVoiceNote(VoiceNote voiceNote, FormattedText caption, boolean isListened) {
            this.voiceNote = voiceNote; this.caption = caption; this.isListened = isListened;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageAnimatedEmoji extends MessageContent {
        public AnimatedEmoji animatedEmoji; public String emoji;
        public static final int CONSTRUCTOR = 1030462251;
        public MessageAnimatedEmoji() {}
        public MessageAnimatedEmoji(AnimatedEmoji animatedEmoji, String emoji) {
            this.animatedEmoji = animatedEmoji; this.emoji = emoji;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageCall extends MessageContent {
        public boolean isVideo; public CallDiscardReason discardReason; public int duration;
        public static final int CONSTRUCTOR = 243178689;
        public MessageCall() {}
        public MessageCall(boolean isVideo, CallDiscardReason discardReason, int duration) {
            this.isVideo = isVideo; this.discardReason = discardReason; this.duration = duration;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageChatAddMembers extends MessageContent {
        public long[] memberUserIds;
        public static final int CONSTRUCTOR = 126723628;
        public MessageChatAddMembers() {}
        public MessageChatAddMembers(long[] memberUserIds) { this.memberUserIds = memberUserIds; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageForumTopicCreated extends MessageContent {
        public String name; public ForumTopicIcon icon;
        public static final int CONSTRUCTOR = 1243482008;
        public MessageForumTopicCreated() {}
        public MessageForumTopicCreated(String name, ForumTopicIcon icon) { this.name = name; this.icon = icon; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class PushMessageContent extends Object {
    }

    public static class PushMessageContentText extends PushMessageContent {
        public String text; public boolean isPinned;
        public static final int CONSTRUCTOR = 526112630;
        public PushMessageContentText() {}
        public PushMessageContentText(String text, boolean isPinned) { this.text = text; this.isPinned = isPinned; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PushMessageContentPhoto extends PushMessageContent {
        public Photo photo; public String caption; public boolean isSecret; public boolean isPinned;
        public static final int CONSTRUCTOR = 687200114;
        public PushMessageContentPhoto() {}
        public PushMessageContentPhoto(Photo photo, String caption, boolean isSecret, boolean isPinned) {
            this.photo = photo; this.caption = caption; this.isSecret = isSecret; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PushMessageContentVideo extends PushMessageContent {
        public Video video; public String caption; public boolean isSecret; public boolean isPinned;
        public static final int CONSTRUCTOR = 1082493254;
        public PushMessageContentVideo() {}
        public PushMessageContentVideo(Video video, String caption, boolean isSecret, boolean isPinned) {
            this.video = video; this.caption = caption; this.isSecret = isSecret; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PushMessageContentVoiceNote extends PushMessageContent {
        public VoiceNote voiceNote; public boolean isPinned;
        public static final int CONSTRUCTOR = 1507151745;
        public PushMessageContentVoiceNote() {}
        public PushMessageContentVoiceNote(VoiceNote voiceNote, boolean isPinned) {
            this.voiceNote = voiceNote; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PushMessageContentAnimation extends PushMessageContent {
        public Animation animation; public String caption; public boolean isPinned;
        public static final int CONSTRUCTOR = 934007154;
        public PushMessageContentAnimation() {}
        public PushMessageContentAnimation(Animation animation, String caption, boolean isPinned) {
            this.animation = animation; this.caption = caption; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class PushMessageContentSticker extends PushMessageContent {
        public Sticker sticker; public String emoji; public boolean isPinned;
        public static final int CONSTRUCTOR = 1654490076;
        public PushMessageContentSticker() {}
        public PushMessageContentSticker(Sticker sticker, String emoji, boolean isPinned) {
            this.sticker = sticker; this.emoji = emoji; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class MessageSender extends Object {
    }

    public static class MessageSenderUser extends MessageSender {
        public long userId;
        public static final int CONSTRUCTOR = 1133335893;
        public MessageSenderUser() {}
        public MessageSenderUser(long userId) { this.userId = userId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageSenderChat extends MessageSender {
        public long chatId;
        public static final int CONSTRUCTOR = 730034614;
        public MessageSenderChat() {}
        public MessageSenderChat(long chatId) { this.chatId = chatId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class MessageSendingState extends Object {
    }

    public static class MessageSendingStatePending extends MessageSendingState {
        public int sendingId;
        public static final int CONSTRUCTOR = 1538264217;
        public MessageSendingStatePending() {}
        public MessageSendingStatePending(int sendingId) { this.sendingId = sendingId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class MessageOrigin extends Object {
    }

    public static class MessageOriginUser extends MessageOrigin {
        public long senderUserId;
        public static final int CONSTRUCTOR = 1598141175;
        public MessageOriginUser() {}
        public MessageOriginUser(long senderUserId) { this.senderUserId = senderUserId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageOriginHiddenUser extends MessageOrigin {
        public String senderName;
        public static final int CONSTRUCTOR = 669713488;
        public MessageOriginHiddenUser() {}
        public MessageOriginHiddenUser(String senderName) { this.senderName = senderName; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageOriginChat extends MessageOrigin {
        public long senderChatId; public String authorSignature;
        public static final int CONSTRUCTOR = 927962644;
        public MessageOriginChat() {}
        public MessageOriginChat(long senderChatId, String authorSignature) {
            this.senderChatId = senderChatId; this.authorSignature = authorSignature;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageOriginChannel extends MessageOrigin {
        public long chatId; public long messageId; public String authorSignature;
        public static final int CONSTRUCTOR = 74793044;
        public MessageOriginChannel() {}
        public MessageOriginChannel(long chatId, long messageId, String authorSignature) {
            this.chatId = chatId; this.messageId = messageId; this.authorSignature = authorSignature;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageForwardInfo extends Object {
        public MessageOrigin origin; public int date; public String publicServiceAnnouncementType;
        public static final int CONSTRUCTOR = 837636563;
        public MessageForwardInfo() {}
        public MessageForwardInfo(MessageOrigin origin, int date, String publicServiceAnnouncementType) {
            this.origin = origin; this.date = date;
            this.publicServiceAnnouncementType = publicServiceAnnouncementType;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class TextQuote extends Object {
        public FormattedText text; public int position; public boolean isManual;
        public static final int CONSTRUCTOR = 1914333309;
        public TextQuote() {}
        public TextQuote(FormattedText text, int position, boolean isManual) {
            this.text = text; this.position = position; this.isManual = isManual;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class InputTextQuote extends Object {
        public FormattedText text; public int position;
        public static final int CONSTRUCTOR = 181371372;
        public InputTextQuote() {}
        public InputTextQuote(FormattedText text, int position) { this.text = text; this.position = position; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class MessageReplyTo extends Object {
    }

    public static class MessageReplyToMessage extends MessageReplyTo {
        public long chatId; public long messageId; public TextQuote quote; public MessageOrigin origin;
        public int originSendDate; public MessageContent content;
        public static final int CONSTRUCTOR = 1140220829;
        public MessageReplyToMessage() {}
        public MessageReplyToMessage(long chatId, long messageId, TextQuote quote, MessageOrigin origin,
            int originSendDate, MessageContent content) {
            this.chatId = chatId; this.messageId = messageId; this.quote = quote; this.origin = origin;
            this.originSendDate = originSendDate; this.content = content;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class InputMessageReplyTo extends Object {
    }

    public static class InputMessageReplyToMessage extends InputMessageReplyTo {
        public long messageId; public InputTextQuote quote;
        public static final int CONSTRUCTOR = 448206092;
        public InputMessageReplyToMessage() {}
        public InputMessageReplyToMessage(long messageId, InputTextQuote quote) {
            this.messageId = messageId; this.quote = quote;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ReactionType extends Object {
    }

    public static class ReactionTypeEmoji extends ReactionType {
        public String emoji;
        public static final int CONSTRUCTOR = 1162417413;
        public ReactionTypeEmoji() {}
        public ReactionTypeEmoji(String emoji) { this.emoji = emoji; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageReaction extends Object {
        public ReactionType type; public int totalCount; public boolean isChosen; public MessageSender usedSenderId;
        public MessageSender[] recentSenderIds;
        public static final int CONSTRUCTOR = 832864334;
        public MessageReaction() {}
        public MessageReaction(ReactionType type, int totalCount, boolean isChosen, MessageSender usedSenderId,
            MessageSender[] recentSenderIds) {
            this.type = type; this.totalCount = totalCount; this.isChosen = isChosen;
            this.usedSenderId = usedSenderId; this.recentSenderIds = recentSenderIds;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageReactions extends Object {
        public MessageReaction[] reactions; public boolean areTags;
        public static final int CONSTRUCTOR = 173737756;
        public MessageReactions() {}
        public MessageReactions(MessageReaction[] reactions, boolean areTags) {
            this.reactions = reactions; this.areTags = areTags;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageReplyInfo extends Object {
        public int replyCount; public MessageSender[] recentReplierIds; public long lastReadInboxMessageId;
        public long lastReadOutboxMessageId; public long lastMessageId;
        public static final int CONSTRUCTOR = 1058862412;
        public MessageReplyInfo() {}
        public MessageReplyInfo(int replyCount, MessageSender[] recentReplierIds, long lastReadInboxMessageId,
            long lastReadOutboxMessageId, long lastMessageId) {
            this.replyCount = replyCount; this.recentReplierIds = recentReplierIds;
            this.lastReadInboxMessageId = lastReadInboxMessageId;
            this.lastReadOutboxMessageId = lastReadOutboxMessageId; this.lastMessageId = lastMessageId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageInteractionInfo extends Object {
        public int viewCount; public int forwardCount; public MessageReplyInfo replyInfo;
        public MessageReactions reactions;
        public static final int CONSTRUCTOR = 843037125;
        public MessageInteractionInfo() {}
        public MessageInteractionInfo(int viewCount, int forwardCount, MessageReplyInfo replyInfo,
            MessageReactions reactions) {
            this.viewCount = viewCount; this.forwardCount = forwardCount; this.replyInfo = replyInfo;
            this.reactions = reactions;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Message extends Object {
        public long id; public MessageSender senderId; public long chatId; public MessageSendingState sendingState;
        public boolean isOutgoing; public boolean isPinned; public boolean isChannelPost;
        public boolean isTopicMessage; public boolean containsUnreadMention; public int date; public int editDate;
        public MessageForwardInfo forwardInfo; public MessageInteractionInfo interactionInfo;
        public MessageReplyTo replyTo; public long messageThreadId; public long viaBotUserId;
        public String authorSignature; public long mediaAlbumId; public MessageContent content;
        public static final int CONSTRUCTOR = 2030045667;
        public Message() {}
        public Message(long id, MessageSender senderId, long chatId, MessageSendingState sendingState,
            boolean isOutgoing, boolean isPinned, boolean isChannelPost, boolean isTopicMessage,
            boolean containsUnreadMention, int date, int editDate, MessageForwardInfo forwardInfo,
            MessageInteractionInfo interactionInfo, MessageReplyTo replyTo, long messageThreadId, long viaBotUserId,
            String authorSignature, long mediaAlbumId, MessageContent content) {
            this.id = id; this.senderId = senderId; this.chatId = chatId; this.sendingState = sendingState;
            this.isOutgoing = isOutgoing; this.isPinned = isPinned; this.isChannelPost = isChannelPost;
            this.isTopicMessage = isTopicMessage; this.containsUnreadMention = containsUnreadMention;
            this.date = date; this.editDate = editDate; this.forwardInfo = forwardInfo;
            this.interactionInfo = interactionInfo; this.replyTo = replyTo; this.messageThreadId = messageThreadId;
            this.viaBotUserId = viaBotUserId; this.authorSignature = authorSignature;
            this.mediaAlbumId = mediaAlbumId; this.content = content;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Messages extends Object {
        public int totalCount; public Message[] messages;
        public static final int CONSTRUCTOR = 578059456;
        public Messages() {}
        public Messages(int totalCount, Message[] messages) {
            this.totalCount = totalCount; this.messages = messages;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ChatType extends Object {
    }

    public static class ChatTypePrivate extends ChatType {
        public long userId;
        public static final int CONSTRUCTOR = 1841066081;
        public ChatTypePrivate() {}
        public ChatTypePrivate(long userId) { this.userId = userId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatTypeBasicGroup extends ChatType {
        public long basicGroupId;
        public static final int CONSTRUCTOR = 906390645;
        public ChatTypeBasicGroup() {}
        public ChatTypeBasicGroup(long basicGroupId) { this.basicGroupId = basicGroupId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatTypeSupergroup extends ChatType {
        public long supergroupId; public boolean isChannel;
        public static final int CONSTRUCTOR = 1327629939;
        public ChatTypeSupergroup() {}
        public ChatTypeSupergroup(long supergroupId, boolean isChannel) {
            this.supergroupId = supergroupId; this.isChannel = isChannel;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ChatList extends Object {
    }

    public static class ChatListMain extends ChatList {
        public static final int CONSTRUCTOR = 452162359;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatListArchive extends ChatList {
        public static final int CONSTRUCTOR = 1346454842;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatListFolder extends ChatList {
        public int chatFolderId;
        public static final int CONSTRUCTOR = 1374534666;
        public ChatListFolder() {}
        public ChatListFolder(int chatFolderId) { this.chatFolderId = chatFolderId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatPosition extends Object {
        public ChatList list; public long order; public boolean isPinned;
        public static final int CONSTRUCTOR = 523071567;
        public ChatPosition() {}
        public ChatPosition(ChatList list, long order, boolean isPinned) {
            this.list = list; this.order = order; this.isPinned = isPinned;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatNotificationSettings extends Object {
        public boolean useDefaultMuteFor; public int muteFor; public boolean useDefaultShowPreview;
        public boolean showPreview;
        public static final int CONSTRUCTOR = 1561593430;
        public ChatNotificationSettings() {}
        public ChatNotificationSettings(boolean useDefaultMuteFor, int muteFor, boolean useDefaultShowPreview,
            boolean showPreview) {
            this.useDefaultMuteFor = useDefaultMuteFor; this.muteFor = muteFor;
            this.useDefaultShowPreview = useDefaultShowPreview; this.showPreview = showPreview;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class InputMessageContent extends Object {
    }

    public static class InputMessageText extends InputMessageContent {
        public FormattedText text; public LinkPreviewOptions linkPreviewOptions; public boolean clearDraft;
        public static final int CONSTRUCTOR = 1224183146;
        public InputMessageText() {}
        public InputMessageText(FormattedText text, LinkPreviewOptions linkPreviewOptions, boolean clearDraft) {
            this.text = text; this.linkPreviewOptions = linkPreviewOptions; this.clearDraft = clearDraft;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class InputMessageVoiceNote extends InputMessageContent {
        public InputFile voiceNote; public int duration; public byte[] waveform; public FormattedText caption;
        public static final int CONSTRUCTOR = 1181625624;
        public InputMessageVoiceNote() {}
        public InputMessageVoiceNote(InputFile voiceNote, int duration, byte[] waveform, FormattedText caption) {
            this.voiceNote = voiceNote; this.duration = duration; this.waveform = waveform; this.caption = caption;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class DraftMessage extends Object {
        public InputMessageReplyTo replyTo; public int date; public InputMessageContent inputMessageText;
        public static final int CONSTRUCTOR = 869564229;
        public DraftMessage() {}
        public DraftMessage(InputMessageReplyTo replyTo, int date, InputMessageContent inputMessageText) {
            this.replyTo = replyTo; this.date = date; this.inputMessageText = inputMessageText;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Chat extends Object {
        public long id; public ChatType type; public String title; public ChatPhotoInfo photo;
        public int accentColorId; public Message lastMessage; public ChatPosition[] positions;
        public boolean isMarkedAsUnread; public boolean viewAsTopics; public int unreadCount;
        public long lastReadInboxMessageId; public long lastReadOutboxMessageId; public int unreadMentionCount;
        public ChatNotificationSettings notificationSettings; public DraftMessage draftMessage;
        public static final int CONSTRUCTOR = 830601369;
        public Chat() {}
        public Chat(long id, ChatType type, String title, ChatPhotoInfo photo, int accentColorId, Message lastMessage,
            ChatPosition[] positions, boolean isMarkedAsUnread, boolean viewAsTopics, int unreadCount,
            long lastReadInboxMessageId, long lastReadOutboxMessageId, int unreadMentionCount,
            ChatNotificationSettings notificationSettings, DraftMessage draftMessage) {
            this.id = id; this.type = type; this.title = title; this.photo = photo;
            this.accentColorId = accentColorId; this.lastMessage = lastMessage; this.positions = positions;
            this.isMarkedAsUnread = isMarkedAsUnread; this.viewAsTopics = viewAsTopics;
            this.unreadCount = unreadCount; this.lastReadInboxMessageId = lastReadInboxMessageId;
            this.lastReadOutboxMessageId = lastReadOutboxMessageId; this.unreadMentionCount = unreadMentionCount;
            this.notificationSettings = notificationSettings; this.draftMessage = draftMessage;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Chats extends Object {
        public int totalCount; public long[] chatIds;
        public static final int CONSTRUCTOR = 1823029003;
        public Chats() {}
        public Chats(int totalCount, long[] chatIds) { this.totalCount = totalCount; this.chatIds = chatIds; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Usernames extends Object {
        public String[] activeUsernames; public String[] disabledUsernames; public String editableUsername;
        public static final int CONSTRUCTOR = 1466365745;
        public Usernames() {}
        public Usernames(String[] activeUsernames, String[] disabledUsernames, String editableUsername) {
            this.activeUsernames = activeUsernames; this.disabledUsernames = disabledUsernames;
            this.editableUsername = editableUsername;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class UserStatus extends Object {
    }

    public static class UserStatusEmpty extends UserStatus {
        public static final int CONSTRUCTOR = 105924754;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserStatusOnline extends UserStatus {
        public int expires;
        public static final int CONSTRUCTOR = 475323742;
        public UserStatusOnline() {}
        public UserStatusOnline(int expires) { this.expires = expires; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserStatusOffline extends UserStatus {
        public int wasOnline;
        public static final int CONSTRUCTOR = 345241540;
        public UserStatusOffline() {}
        public UserStatusOffline(int wasOnline) { this.wasOnline = wasOnline; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserStatusRecently extends UserStatus {
        public boolean byMyPrivacySettings;
        public static final int CONSTRUCTOR = 837409720;
        public UserStatusRecently() {}
        public UserStatusRecently(boolean byMyPrivacySettings) { this.byMyPrivacySettings = byMyPrivacySettings; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserStatusLastWeek extends UserStatus {
        public boolean byMyPrivacySettings;
        public static final int CONSTRUCTOR = 1081988214;
        public UserStatusLastWeek() {}
        public UserStatusLastWeek(boolean byMyPrivacySettings) { this.byMyPrivacySettings = byMyPrivacySettings; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserStatusLastMonth extends UserStatus {
        public boolean byMyPrivacySettings;
        public static final int CONSTRUCTOR = 741286146;
        public UserStatusLastMonth() {}
        public UserStatusLastMonth(boolean byMyPrivacySettings) { this.byMyPrivacySettings = byMyPrivacySettings; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class UserType extends Object {
    }

    public static class UserTypeRegular extends UserType {
        public static final int CONSTRUCTOR = 358428974;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserTypeDeleted extends UserType {
        public static final int CONSTRUCTOR = 873954505;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserTypeBot extends UserType {
        public boolean canBeEdited; public boolean canJoinGroups; public boolean canReadAllGroupMessages;
        public boolean isInline; public String inlineQueryPlaceholder; public boolean needLocation;
        public static final int CONSTRUCTOR = 1327448487;
        public UserTypeBot() {}
        public UserTypeBot(boolean canBeEdited, boolean canJoinGroups, boolean canReadAllGroupMessages,
            boolean isInline, String inlineQueryPlaceholder, boolean needLocation) {
            this.canBeEdited = canBeEdited; this.canJoinGroups = canJoinGroups;
            this.canReadAllGroupMessages = canReadAllGroupMessages; this.isInline = isInline;
            this.inlineQueryPlaceholder = inlineQueryPlaceholder; this.needLocation = needLocation;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserTypeUnknown extends UserType {
        public static final int CONSTRUCTOR = 1913296189;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class User extends Object {
        public long id; public String firstName; public String lastName; public Usernames usernames;
        public String phoneNumber; public UserStatus status; public ProfilePhoto profilePhoto;
        public int accentColorId; public boolean isContact; public boolean isMutualContact; public boolean isVerified;
        public boolean isPremium; public boolean isSupport; public boolean isScam; public boolean isFake;
        public boolean haveAccess; public UserType type; public String languageCode;
        public static final int CONSTRUCTOR = 765557111;
        public User() {}
        public User(long id, String firstName, String lastName, Usernames usernames, String phoneNumber,
            UserStatus status, ProfilePhoto profilePhoto, int accentColorId, boolean isContact,
            boolean isMutualContact, boolean isVerified, boolean isPremium, boolean isSupport, boolean isScam,
            boolean isFake, boolean haveAccess, UserType type, String languageCode) {
            this.id = id; this.firstName = firstName; this.lastName = lastName; this.usernames = usernames;
            this.phoneNumber = phoneNumber; this.status = status; this.profilePhoto = profilePhoto;
            this.accentColorId = accentColorId; this.isContact = isContact; this.isMutualContact = isMutualContact;
            this.isVerified = isVerified; this.isPremium = isPremium; this.isSupport = isSupport;
            this.isScam = isScam; this.isFake = isFake; this.haveAccess = haveAccess; this.type = type;
            this.languageCode = languageCode;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class BotInfo extends Object {
        public String shortDescription; public String description;
        public static final int CONSTRUCTOR = 1912013275;
        public BotInfo() {}
        public BotInfo(String shortDescription, String description) {
            this.shortDescription = shortDescription; this.description = description;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UserFullInfo extends Object {
        public ChatPhoto personalPhoto; public ChatPhoto photo; public ChatPhoto publicPhoto;
        public boolean canBeCalled; public boolean supportsVideoCalls; public boolean hasPrivateCalls;
        public boolean hasPrivateForwards; public boolean needPhoneNumberPrivacyException; public FormattedText bio;
        public int groupInCommonCount; public BotInfo botInfo;
        public static final int CONSTRUCTOR = 1778375448;
        public UserFullInfo() {}
        public UserFullInfo(ChatPhoto personalPhoto, ChatPhoto photo, ChatPhoto publicPhoto, boolean canBeCalled,
            boolean supportsVideoCalls, boolean hasPrivateCalls, boolean hasPrivateForwards,
            boolean needPhoneNumberPrivacyException, FormattedText bio, int groupInCommonCount, BotInfo botInfo) {
            this.personalPhoto = personalPhoto; this.photo = photo; this.publicPhoto = publicPhoto;
            this.canBeCalled = canBeCalled; this.supportsVideoCalls = supportsVideoCalls;
            this.hasPrivateCalls = hasPrivateCalls; this.hasPrivateForwards = hasPrivateForwards;
            this.needPhoneNumberPrivacyException = needPhoneNumberPrivacyException; this.bio = bio;
            this.groupInCommonCount = groupInCommonCount; this.botInfo = botInfo;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ChatMemberStatus extends Object {
    }

    public static class ChatMemberStatusCreator extends ChatMemberStatus {
        public String customTitle; public boolean isAnonymous; public boolean isMember;
        public static final int CONSTRUCTOR = 1343839237;
        public ChatMemberStatusCreator() {}
        public ChatMemberStatusCreator(String customTitle, boolean isAnonymous, boolean isMember) {
            this.customTitle = customTitle; this.isAnonymous = isAnonymous; this.isMember = isMember;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatMemberStatusMember extends ChatMemberStatus {
        public static final int CONSTRUCTOR = 1774678316;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatMemberStatusLeft extends ChatMemberStatus {
        public static final int CONSTRUCTOR = 414196683;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatMember extends Object {
        public MessageSender memberId; public long inviterUserId; public int joinedChatDate;
        public ChatMemberStatus status;
        public static final int CONSTRUCTOR = 860945817;
        public ChatMember() {}
        public ChatMember(MessageSender memberId, long inviterUserId, int joinedChatDate, ChatMemberStatus status) {
            this.memberId = memberId; this.inviterUserId = inviterUserId; this.joinedChatDate = joinedChatDate;
            this.status = status;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatInviteLink extends Object {
        public String inviteLink; public String name; public long creatorUserId; public int date; public int editDate;
        public int expirationDate; public int memberLimit; public int memberCount; public int pendingJoinRequestCount;
        public boolean createsJoinRequest; public boolean isPrimary; public boolean isRevoked;
        public static final int CONSTRUCTOR = 825957004;
        public ChatInviteLink() {}
        public ChatInviteLink(String inviteLink, String name, long creatorUserId, int date, int editDate,
            int expirationDate, int memberLimit, int memberCount, int pendingJoinRequestCount,
            boolean createsJoinRequest, boolean isPrimary, boolean isRevoked) {
            this.inviteLink = inviteLink; this.name = name; this.creatorUserId = creatorUserId; this.date = date;
            this.editDate = editDate; this.expirationDate = expirationDate; this.memberLimit = memberLimit;
            this.memberCount = memberCount; this.pendingJoinRequestCount = pendingJoinRequestCount;
            this.createsJoinRequest = createsJoinRequest; this.isPrimary = isPrimary; this.isRevoked = isRevoked;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class BasicGroup extends Object {
        public long id; public int memberCount; public ChatMemberStatus status; public boolean isActive;
        public long upgradedToSupergroupId;
        public static final int CONSTRUCTOR = 1785680993;
        public BasicGroup() {}
        public BasicGroup(long id, int memberCount, ChatMemberStatus status, boolean isActive,
            long upgradedToSupergroupId) {
            this.id = id; this.memberCount = memberCount; this.status = status; this.isActive = isActive;
            this.upgradedToSupergroupId = upgradedToSupergroupId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class BasicGroupFullInfo extends Object {
        public ChatPhoto photo; public String description; public long creatorUserId; public ChatMember[] members;
        public ChatInviteLink inviteLink;
        public static final int CONSTRUCTOR = 227995879;
        public BasicGroupFullInfo() {}
        public BasicGroupFullInfo(ChatPhoto photo, String description, long creatorUserId, ChatMember[] members,
            ChatInviteLink inviteLink) {
            this.photo = photo; this.description = description; this.creatorUserId = creatorUserId;
            this.members = members; this.inviteLink = inviteLink;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Supergroup extends Object {
        public long id; public Usernames usernames; public int date; public ChatMemberStatus status;
        public int memberCount; public boolean isChannel; public boolean isBroadcastGroup; public boolean isForum;
        public boolean isVerified;
        public static final int CONSTRUCTOR = 323698279;
        public Supergroup() {}
        public Supergroup(long id, Usernames usernames, int date, ChatMemberStatus status, int memberCount,
            boolean isChannel, boolean isBroadcastGroup, boolean isForum, boolean isVerified) {
            this.id = id; this.usernames = usernames; this.date = date; this.status = status;
            this.memberCount = memberCount; this.isChannel = isChannel; this.isBroadcastGroup = isBroadcastGroup;
            this.isForum = isForum; this.isVerified = isVerified;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class SupergroupFullInfo extends Object {
        public ChatPhoto photo; public String description; public int memberCount; public int administratorCount;
        public int restrictedCount; public int bannedCount; public long linkedChatId;
        public ChatInviteLink inviteLink;
        public static final int CONSTRUCTOR = 213921621;
        public SupergroupFullInfo() {}
        public SupergroupFullInfo(ChatPhoto photo, String description, int memberCount, int administratorCount,
            int restrictedCount, int bannedCount, long linkedChatId, ChatInviteLink inviteLink) {
            this.photo = photo; this.description = description; this.memberCount = memberCount;
            this.administratorCount = administratorCount; this.restrictedCount = restrictedCount;
            this.bannedCount = bannedCount; this.linkedChatId = linkedChatId; this.inviteLink = inviteLink;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatFolderIcon extends Object {
        public String name;
        public static final int CONSTRUCTOR = 311768039;
        public ChatFolderIcon() {}
        public ChatFolderIcon(String name) { this.name = name; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatFolderInfo extends Object {
        public int id; public String title; public ChatFolderIcon icon; public int colorId;
        public boolean isShareable; public boolean hasMyInviteLinks;
        public static final int CONSTRUCTOR = 1015556971;
        public ChatFolderInfo() {}
        public ChatFolderInfo(int id, String title, ChatFolderIcon icon, int colorId, boolean isShareable,
            boolean hasMyInviteLinks) {
            this.id = id; this.title = title; this.icon = icon; this.colorId = colorId;
            this.isShareable = isShareable; this.hasMyInviteLinks = hasMyInviteLinks;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ChatFolder extends Object {
        public String title; public ChatFolderIcon icon; public int colorId; public boolean isShareable;
        public long[] pinnedChatIds; public long[] includedChatIds; public long[] excludedChatIds;
        public boolean excludeMuted; public boolean excludeRead; public boolean excludeArchived;
        public boolean includeContacts; public boolean includeNonContacts; public boolean includeBots;
        public boolean includeGroups; public boolean includeChannels;
        public static final int CONSTRUCTOR = 789974572;
        public ChatFolder() {}
        public ChatFolder(String title, ChatFolderIcon icon, int colorId, boolean isShareable, long[] pinnedChatIds,
            long[] includedChatIds, long[] excludedChatIds, boolean excludeMuted, boolean excludeRead,
            boolean excludeArchived, boolean includeContacts, boolean includeNonContacts, boolean includeBots,
            boolean includeGroups, boolean includeChannels) {
            this.title = title; this.icon = icon; this.colorId = colorId; this.isShareable = isShareable;
            this.pinnedChatIds = pinnedChatIds; this.includedChatIds = includedChatIds;
            this.excludedChatIds = excludedChatIds; this.excludeMuted = excludeMuted; this.excludeRead = excludeRead;
            this.excludeArchived = excludeArchived; this.includeContacts = includeContacts;
            this.includeNonContacts = includeNonContacts; this.includeBots = includeBots;
            this.includeGroups = includeGroups; this.includeChannels = includeChannels;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ForumTopicIcon extends Object {
        public int color; public long customEmojiId;
        public static final int CONSTRUCTOR = 2110315585;
        public ForumTopicIcon() {}
        public ForumTopicIcon(int color, long customEmojiId) {
            this.color = color; this.customEmojiId = customEmojiId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ForumTopicInfo extends Object {
        public long messageThreadId; public String name; public ForumTopicIcon icon; public int creationDate;
        public MessageSender creatorId; public boolean isGeneral; public boolean isOutgoing; public boolean isClosed;
        public boolean isHidden;
        public static final int CONSTRUCTOR = 1406518477;
        public ForumTopicInfo() {}
        public ForumTopicInfo(long messageThreadId, String name, ForumTopicIcon icon, int creationDate,
            MessageSender creatorId, boolean isGeneral, boolean isOutgoing, boolean isClosed, boolean isHidden) {
            this.messageThreadId = messageThreadId; this.name = name; this.icon = icon;
            this.creationDate = creationDate; this.creatorId = creatorId; this.isGeneral = isGeneral;
            this.isOutgoing = isOutgoing; this.isClosed = isClosed; this.isHidden = isHidden;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ForumTopic extends Object {
        public ForumTopicInfo info; public Message lastMessage; public boolean isPinned; public int unreadCount;
        public long lastReadInboxMessageId; public long lastReadOutboxMessageId; public int unreadMentionCount;
        public ChatNotificationSettings notificationSettings; public DraftMessage draftMessage;
        public static final int CONSTRUCTOR = 219685379;
        public ForumTopic() {}
        public ForumTopic(ForumTopicInfo info, Message lastMessage, boolean isPinned, int unreadCount,
            long lastReadInboxMessageId, long lastReadOutboxMessageId, int unreadMentionCount,
            ChatNotificationSettings notificationSettings, DraftMessage draftMessage) {
            this.info = info; this.lastMessage = lastMessage; this.isPinned = isPinned;
            this.unreadCount = unreadCount; this.lastReadInboxMessageId = lastReadInboxMessageId;
            this.lastReadOutboxMessageId = lastReadOutboxMessageId; this.unreadMentionCount = unreadMentionCount;
            this.notificationSettings = notificationSettings; this.draftMessage = draftMessage;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class ForumTopics extends Object {
        public int totalCount; public ForumTopic[] topics; public int nextOffsetDate; public long nextOffsetMessageId;
        public long nextOffsetMessageThreadId;
        public static final int CONSTRUCTOR = 42632851;
        public ForumTopics() {}
        public ForumTopics(int totalCount, ForumTopic[] topics, int nextOffsetDate, long nextOffsetMessageId,
            long nextOffsetMessageThreadId) {
            this.totalCount = totalCount; this.topics = topics; this.nextOffsetDate = nextOffsetDate;
            this.nextOffsetMessageId = nextOffsetMessageId;
            this.nextOffsetMessageThreadId = nextOffsetMessageThreadId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallProtocol extends Object {
        public boolean udpP2p; public boolean udpReflector; public int minLayer; public int maxLayer;
        public String[] libraryVersions;
        public static final int CONSTRUCTOR = 141196714;
        public CallProtocol() {}
        public CallProtocol(boolean udpP2p, boolean udpReflector, int minLayer, int maxLayer, String[] libraryVersions) {
            this.udpP2p = udpP2p; this.udpReflector = udpReflector; this.minLayer = minLayer;
            this.maxLayer = maxLayer; this.libraryVersions = libraryVersions;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallServer extends Object {
        public long id; public String ipAddress; public String ipv6Address; public int port;
        public static final int CONSTRUCTOR = 2051973940;
        public CallServer() {}
        public CallServer(long id, String ipAddress, String ipv6Address, int port) {
            this.id = id; this.ipAddress = ipAddress; this.ipv6Address = ipv6Address; this.port = port;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallId extends Object {
        public int id;
        public static final int CONSTRUCTOR = 1191554158;
        public CallId() {}
        public CallId(int id) { this.id = id; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class CallState extends Object {
    }

    public static class CallStatePending extends CallState {
        public boolean isCreated; public boolean isReceived;
        public static final int CONSTRUCTOR = 718441577;
        public CallStatePending() {}
        public CallStatePending(boolean isCreated, boolean isReceived) {
            this.isCreated = isCreated; this.isReceived = isReceived;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallStateExchangingKeys extends CallState {
        public static final int CONSTRUCTOR = 531720260;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallStateReady extends CallState {
        public CallProtocol protocol; public CallServer[] servers; public String config; public byte[] encryptionKey;
        public String[] emojis; public boolean allowP2p; public String customParameters;
        public static final int CONSTRUCTOR = 1154856336;
        public CallStateReady() {}
        public CallStateReady(CallProtocol protocol, CallServer[] servers, String config, byte[] encryptionKey,
            String[] emojis, boolean allowP2p, String customParameters) {
            this.protocol = protocol; this.servers = servers; this.config = config;
            this.encryptionKey = encryptionKey; this.emojis = emojis; this.allowP2p = allowP2p;
            this.customParameters = customParameters;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallStateHangingUp extends CallState {
        public static final int CONSTRUCTOR = 333964248;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallStateDiscarded extends CallState {
        public CallDiscardReason reason; public boolean needRating; public boolean needDebugInformation;
        public boolean needLog;
        public static final int CONSTRUCTOR = 1456163664;
        public CallStateDiscarded() {}
        public CallStateDiscarded(CallDiscardReason reason, boolean needRating, boolean needDebugInformation,
            boolean needLog) {
            this.reason = reason; this.needRating = needRating; this.needDebugInformation = needDebugInformation;
            this.needLog = needLog;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CallStateError extends CallState {
        public Error error;
        public static final int CONSTRUCTOR = 832408654;
        public CallStateError() {}
        public CallStateError(Error error) { this.error = error; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Call extends Object {
        public int id; public long userId; public boolean isOutgoing; public boolean isVideo; public CallState state;
        public static final int CONSTRUCTOR = 1824292864;
        public Call() {}
        public Call(int id, long userId, boolean isOutgoing, boolean isVideo, CallState state) {
            this.id = id; this.userId = userId; this.isOutgoing = isOutgoing; this.isVideo = isVideo;
            this.state = state;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class NotificationType extends Object {
    }

    public static class NotificationTypeNewMessage extends NotificationType {
        public Message message; public boolean showPreview;
        public static final int CONSTRUCTOR = 1979545369;
        public NotificationTypeNewMessage() {}
        public NotificationTypeNewMessage(Message message, boolean showPreview) {
            this.message = message; this.showPreview = showPreview;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class NotificationTypeNewPushMessage extends NotificationType {
        public long messageId; public MessageSender senderId; public String senderName; public boolean isOutgoing;
        public PushMessageContent content;
        public static final int CONSTRUCTOR = 839241941;
        public NotificationTypeNewPushMessage() {}
        public NotificationTypeNewPushMessage(long messageId, MessageSender senderId, String senderName,
            boolean isOutgoing, PushMessageContent content) {
            this.messageId = messageId; this.senderId = senderId; this.senderName = senderName;
            this.isOutgoing = isOutgoing; this.content = content;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class NotificationGroupType extends Object {
    }

    public static class NotificationGroupTypeMessages extends NotificationGroupType {
        public static final int CONSTRUCTOR = 1185914743;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Notification extends Object {
        public int id; public int date; public boolean isSilent; public NotificationType type;
        public static final int CONSTRUCTOR = 660974898;
        public Notification() {}
        public Notification(int id, int date, boolean isSilent, NotificationType type) {
            this.id = id; this.date = date; this.isSilent = isSilent; this.type = type;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class MessageSendOptions extends Object {
        public boolean disableNotification; public boolean fromBackground; public boolean protectContent;
        public boolean updateOrderOfInstalledStickerSets; public long effectId; public int sendingId;
        public boolean onlyPreview;
        public static final int CONSTRUCTOR = 237783352;
        public MessageSendOptions() {}
        public MessageSendOptions(boolean disableNotification, boolean fromBackground, boolean protectContent,
            boolean updateOrderOfInstalledStickerSets, long effectId, int sendingId, boolean onlyPreview) {
            this.disableNotification = disableNotification; this.fromBackground = fromBackground;
            this.protectContent = protectContent;
            this.updateOrderOfInstalledStickerSets = updateOrderOfInstalledStickerSets; this.effectId = effectId;
            this.sendingId = sendingId; this.onlyPreview = onlyPreview;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public abstract static class ReplyMarkup extends Object {
    }

    public abstract static class Update extends Object {
    }

    public static class UpdateAuthorizationState extends Update {
        public AuthorizationState authorizationState;
        public static final int CONSTRUCTOR = 2142137305;
        public UpdateAuthorizationState() {}
        public UpdateAuthorizationState(AuthorizationState authorizationState) {
            this.authorizationState = authorizationState;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateNewMessage extends Update {
        public Message message;
        public static final int CONSTRUCTOR = 1279441535;
        public UpdateNewMessage() {}
        public UpdateNewMessage(Message message) { this.message = message; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateMessageSendSucceeded extends Update {
        public Message message; public long oldMessageId;
        public static final int CONSTRUCTOR = 718032526;
        public UpdateMessageSendSucceeded() {}
        public UpdateMessageSendSucceeded(Message message, long oldMessageId) {
            this.message = message; this.oldMessageId = oldMessageId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateMessageContent extends Update {
        public long chatId; public long messageId; public MessageContent newContent;
        public static final int CONSTRUCTOR = 147985628;
        public UpdateMessageContent() {}
        public UpdateMessageContent(long chatId, long messageId, MessageContent newContent) {
            this.chatId = chatId; this.messageId = messageId; this.newContent = newContent;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateMessageEdited extends Update {
        public long chatId; public long messageId; public int editDate; public ReplyMarkup replyMarkup;
        public static final int CONSTRUCTOR = 1825079988;
        public UpdateMessageEdited() {}
        public UpdateMessageEdited(long chatId, long messageId, int editDate, ReplyMarkup replyMarkup) {
            this.chatId = chatId; this.messageId = messageId; this.editDate = editDate;
            this.replyMarkup = replyMarkup;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateDeleteMessages extends Update {
        public long chatId; public long[] messageIds; public boolean isPermanent; public boolean fromCache;
        public static final int CONSTRUCTOR = 41102990;
        public UpdateDeleteMessages() {}
        public UpdateDeleteMessages(long chatId, long[] messageIds, boolean isPermanent, boolean fromCache) {
            this.chatId = chatId; this.messageIds = messageIds; this.isPermanent = isPermanent;
            this.fromCache = fromCache;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateNewChat extends Update {
        public Chat chat;
        public static final int CONSTRUCTOR = 937679740;
        public UpdateNewChat() {}
        public UpdateNewChat(Chat chat) { this.chat = chat; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatTitle extends Update {
        public long chatId; public String title;
        public static final int CONSTRUCTOR = 1906096329;
        public UpdateChatTitle() {}
        public UpdateChatTitle(long chatId, String title) { this.chatId = chatId; this.title = title; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatPhoto extends Update {
        public long chatId; public ChatPhotoInfo photo;
        public static final int CONSTRUCTOR = 1310540986;
        public UpdateChatPhoto() {}
        public UpdateChatPhoto(long chatId, ChatPhotoInfo photo) { this.chatId = chatId; this.photo = photo; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatLastMessage extends Update {
        public long chatId; public Message lastMessage; public ChatPosition[] positions;
        public static final int CONSTRUCTOR = 356351235;
        public UpdateChatLastMessage() {}
        public UpdateChatLastMessage(long chatId, Message lastMessage, ChatPosition[] positions) {
            this.chatId = chatId; this.lastMessage = lastMessage; this.positions = positions;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatPosition extends Update {
        public long chatId; public ChatPosition position;
        public static final int CONSTRUCTOR = 1630138521;
        public UpdateChatPosition() {}
        public UpdateChatPosition(long chatId, ChatPosition position) {
            this.chatId = chatId; this.position = position;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatReadInbox extends Update {
        public long chatId; public long lastReadInboxMessageId; public int unreadCount;
        public static final int CONSTRUCTOR = 589453432;
        public UpdateChatReadInbox() {}
        public UpdateChatReadInbox(long chatId, long lastReadInboxMessageId, int unreadCount) {
            this.chatId = chatId; this.lastReadInboxMessageId = lastReadInboxMessageId;
            this.unreadCount = unreadCount;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatReadOutbox extends Update {
        public long chatId; public long lastReadOutboxMessageId;
        public static final int CONSTRUCTOR = 1801557981;
        public UpdateChatReadOutbox() {}
        public UpdateChatReadOutbox(long chatId, long lastReadOutboxMessageId) {
            this.chatId = chatId; this.lastReadOutboxMessageId = lastReadOutboxMessageId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatDraftMessage extends Update {
        public long chatId; public DraftMessage draftMessage; public ChatPosition[] positions;
        public static final int CONSTRUCTOR = 424126084;
        public UpdateChatDraftMessage() {}
        public UpdateChatDraftMessage(long chatId, DraftMessage draftMessage, ChatPosition[] positions) {
            this.chatId = chatId; this.draftMessage = draftMessage; this.positions = positions;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatNotificationSettings extends Update {
        public long chatId; public ChatNotificationSettings notificationSettings;
        public static final int CONSTRUCTOR = 1319836599;
        public UpdateChatNotificationSettings() {}
        public UpdateChatNotificationSettings(long chatId, ChatNotificationSettings notificationSettings) {
            this.chatId = chatId; this.notificationSettings = notificationSettings;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateChatFolders extends Update {
        public ChatFolderInfo[] chatFolders; public int mainChatListPosition; public boolean areTagsEnabled;
        public static final int CONSTRUCTOR = 2036471166;
        public UpdateChatFolders() {}
        public UpdateChatFolders(ChatFolderInfo[] chatFolders, int mainChatListPosition, boolean areTagsEnabled) {
            this.chatFolders = chatFolders; this.mainChatListPosition = mainChatListPosition;
            this.areTagsEnabled = areTagsEnabled;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateUser extends Update {
        public User user;
        public static final int CONSTRUCTOR = 2029002302;
        public UpdateUser() {}
        public UpdateUser(User user) { this.user = user; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateFile extends Update {
        public File file;
        public static final int CONSTRUCTOR = 2046623335;
        public UpdateFile() {}
        public UpdateFile(File file) { this.file = file; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateCall extends Update {
        public Call call;
        public static final int CONSTRUCTOR = 971892553;
        public UpdateCall() {}
        public UpdateCall(Call call) { this.call = call; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateNewCallSignalingData extends Update {
        public int callId; public byte[] data;
        public static final int CONSTRUCTOR = 303285565;
        public UpdateNewCallSignalingData() {}
        public UpdateNewCallSignalingData(int callId, byte[] data) { this.callId = callId; this.data = data; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateNotificationGroup extends Update {
        public int notificationGroupId; public NotificationGroupType type; public long chatId;
        public long notificationSettingsChatId; public long notificationSoundId; public int totalCount;
        public Notification[] addedNotifications; public int[] removedNotificationIds;
        public static final int CONSTRUCTOR = 23149111;
        public UpdateNotificationGroup() {}
        public UpdateNotificationGroup(int notificationGroupId, NotificationGroupType type, long chatId,
            long notificationSettingsChatId, long notificationSoundId, int totalCount,
            Notification[] addedNotifications, int[] removedNotificationIds) {
            this.notificationGroupId = notificationGroupId; this.type = type; this.chatId = chatId;
            this.notificationSettingsChatId = notificationSettingsChatId;
            this.notificationSoundId = notificationSoundId; this.totalCount = totalCount;
            this.addedNotifications = addedNotifications; this.removedNotificationIds = removedNotificationIds;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class UpdateConnectionState extends Update {
        public ConnectionState state;
        public static final int CONSTRUCTOR = 1145610606;
        public UpdateConnectionState() {}
        public UpdateConnectionState(ConnectionState state) { this.state = state; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class SetTdlibParameters extends Function<Ok> {
        public boolean useTestDc; public String databaseDirectory; public String filesDirectory;
        public byte[] databaseEncryptionKey; public boolean useFileDatabase; public boolean useChatInfoDatabase;
        public boolean useMessageDatabase; public boolean useSecretChats; public int apiId; public String apiHash;
        public String systemLanguageCode; public String deviceModel; public String systemVersion;
        public String applicationVersion;
        public static final int CONSTRUCTOR = 125158069;
        public SetTdlibParameters() {}
        public SetTdlibParameters(boolean useTestDc, String databaseDirectory, String filesDirectory,
            byte[] databaseEncryptionKey, boolean useFileDatabase, boolean useChatInfoDatabase,
            boolean useMessageDatabase, boolean useSecretChats, int apiId, String apiHash, String systemLanguageCode,
            String deviceModel, String systemVersion, String applicationVersion) {
            this.useTestDc = useTestDc; this.databaseDirectory = databaseDirectory;
            this.filesDirectory = filesDirectory; this.databaseEncryptionKey = databaseEncryptionKey;
            this.useFileDatabase = useFileDatabase; this.useChatInfoDatabase = useChatInfoDatabase;
            this.useMessageDatabase = useMessageDatabase; this.useSecretChats = useSecretChats; this.apiId = apiId;
            this.apiHash = apiHash; this.systemLanguageCode = systemLanguageCode; this.deviceModel = deviceModel;
            this.systemVersion = systemVersion; this.applicationVersion = applicationVersion;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetMe extends Function<User> {
        public static final int CONSTRUCTOR = 201199718;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetUser extends Function<User> {
        public long userId;
        public static final int CONSTRUCTOR = 1146022404;
        public GetUser() {}
        public GetUser(long userId) { this.userId = userId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetUserFullInfo extends Function<UserFullInfo> {
        public long userId;
        public static final int CONSTRUCTOR = 1714462113;
        public GetUserFullInfo() {}
        public GetUserFullInfo(long userId) { this.userId = userId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetChat extends Function<Chat> {
        public long chatId;
        public static final int CONSTRUCTOR = 742444775;
        public GetChat() {}
        public GetChat(long chatId) { this.chatId = chatId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class LoadChats extends Function<Ok> {
        public ChatList chatList; public int limit;
        public static final int CONSTRUCTOR = 1129028769;
        public LoadChats() {}
        public LoadChats(ChatList chatList, int limit) { this.chatList = chatList; this.limit = limit; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetChatHistory extends Function<Messages> {
        public long chatId; public long fromMessageId; public int offset; public int limit; public boolean onlyLocal;
        public static final int CONSTRUCTOR = 1521242238;
        public GetChatHistory() {}
        public GetChatHistory(long chatId, long fromMessageId, int offset, int limit, boolean onlyLocal) {
            this.chatId = chatId; this.fromMessageId = fromMessageId; this.offset = offset; this.limit = limit;
            this.onlyLocal = onlyLocal;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetMessage extends Function<Message> {
        public long chatId; public long messageId;
        public static final int CONSTRUCTOR = 1164900787;
        public GetMessage() {}
        public GetMessage(long chatId, long messageId) { this.chatId = chatId; this.messageId = messageId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class SendMessage extends Function<Message> {
        public long chatId; public long messageThreadId; public InputMessageReplyTo replyTo;
        public MessageSendOptions options; public ReplyMarkup replyMarkup;
        public InputMessageContent inputMessageContent;
        public static final int CONSTRUCTOR = 427419415;
        public SendMessage() {}
        public SendMessage(long chatId, long messageThreadId, InputMessageReplyTo replyTo, MessageSendOptions options,
            ReplyMarkup replyMarkup, InputMessageContent inputMessageContent) {
            this.chatId = chatId; this.messageThreadId = messageThreadId; this.replyTo = replyTo;
            this.options = options; this.replyMarkup = replyMarkup; this.inputMessageContent = inputMessageContent;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class DownloadFile extends Function<File> {
        public int fileId; public int priority; public long offset; public long limit; public boolean synchronous;
        public static final int CONSTRUCTOR = 1407266417;
        public DownloadFile() {}
        public DownloadFile(int fileId, int priority, long offset, long limit, boolean synchronous) {
            this.fileId = fileId; this.priority = priority; this.offset = offset; this.limit = limit;
            this.synchronous = synchronous;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class JoinChat extends Function<Ok> {
        public long chatId;
        public static final int CONSTRUCTOR = 1301489782;
        public JoinChat() {}
        public JoinChat(long chatId) { this.chatId = chatId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CreatePrivateChat extends Function<Chat> {
        public long userId; public boolean force;
        public static final int CONSTRUCTOR = 764712144;
        public CreatePrivateChat() {}
        public CreatePrivateChat(long userId, boolean force) { this.userId = userId; this.force = force; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetBasicGroup extends Function<BasicGroup> {
        public long basicGroupId;
        public static final int CONSTRUCTOR = 946198287;
        public GetBasicGroup() {}
        public GetBasicGroup(long basicGroupId) { this.basicGroupId = basicGroupId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetBasicGroupFullInfo extends Function<BasicGroupFullInfo> {
        public long basicGroupId;
        public static final int CONSTRUCTOR = 598195550;
        public GetBasicGroupFullInfo() {}
        public GetBasicGroupFullInfo(long basicGroupId) { this.basicGroupId = basicGroupId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetSupergroup extends Function<Supergroup> {
        public long supergroupId;
        public static final int CONSTRUCTOR = 1094827273;
        public GetSupergroup() {}
        public GetSupergroup(long supergroupId) { this.supergroupId = supergroupId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetSupergroupFullInfo extends Function<SupergroupFullInfo> {
        public long supergroupId;
        public static final int CONSTRUCTOR = 586244844;
        public GetSupergroupFullInfo() {}
        public GetSupergroupFullInfo(long supergroupId) { this.supergroupId = supergroupId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetChatFolder extends Function<ChatFolder> {
        public int chatFolderId;
        public static final int CONSTRUCTOR = 2099023170;
        public GetChatFolder() {}
        public GetChatFolder(int chatFolderId) { this.chatFolderId = chatFolderId; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class GetForumTopics extends Function<ForumTopics> {
        public long chatId; public String query; public int offsetDate; public long offsetMessageId;
        public long offsetMessageThreadId; public int limit;
        public static final int CONSTRUCTOR = 676511823;
        public GetForumTopics() {}
        public GetForumTopics(long chatId, String query, int offsetDate, long offsetMessageId,
            long offsetMessageThreadId, int limit) {
            this.chatId = chatId; this.query = query; this.offsetDate = offsetDate;
            this.offsetMessageId = offsetMessageId; this.offsetMessageThreadId = offsetMessageThreadId;
            this.limit = limit;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class SearchPublicChat extends Function<Chat> {
        public String username;
        public static final int CONSTRUCTOR = 1246294716;
        public SearchPublicChat() {}
        public SearchPublicChat(String username) { this.username = username; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class CreateCall extends Function<CallId> {
        public long userId; public CallProtocol protocol; public boolean isVideo;
        public static final int CONSTRUCTOR = 1895907070;
        public CreateCall() {}
        public CreateCall(long userId, CallProtocol protocol, boolean isVideo) {
            this.userId = userId; this.protocol = protocol; this.isVideo = isVideo;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class AcceptCall extends Function<Ok> {
        public int callId; public CallProtocol protocol;
        public static final int CONSTRUCTOR = 981363009;
        public AcceptCall() {}
        public AcceptCall(int callId, CallProtocol protocol) { this.callId = callId; this.protocol = protocol; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class DiscardCall extends Function<Ok> {
        public int callId; public boolean isDisconnected; public int duration; public boolean isVideo;
        public long connectionId;
        public static final int CONSTRUCTOR = 2110769529;
        public DiscardCall() {}
        public DiscardCall(int callId, boolean isDisconnected, int duration, boolean isVideo, long connectionId) {
            this.callId = callId; this.isDisconnected = isDisconnected; this.duration = duration;
            this.isVideo = isVideo; this.connectionId = connectionId;
        }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class SendCallSignalingData extends Function<Ok> {
        public int callId; public byte[] data;
        public static final int CONSTRUCTOR = 2054467235;
        public SendCallSignalingData() {}
        public SendCallSignalingData(int callId, byte[] data) { this.callId = callId; this.data = data; }
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class LogOut extends Function<Ok> {
        public static final int CONSTRUCTOR = 170768121;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }

    public static class Close extends Function<Ok> {
        public static final int CONSTRUCTOR = 1388359360;
        @Override public int getConstructor() { return CONSTRUCTOR; }
    }
}
