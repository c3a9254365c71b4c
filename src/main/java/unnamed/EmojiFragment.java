package unnamed;

/** The emoji sticker tab. */
public class EmojiFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/emoji";
    }
}
