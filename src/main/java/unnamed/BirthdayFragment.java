package unnamed;

/** The birthday sticker tab. */
public class BirthdayFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/birthday";
    }
}
