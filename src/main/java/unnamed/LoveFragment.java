package unnamed;

/** The love sticker tab. */
public class LoveFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/love";
    }
}
