/*
 * A message in protocol-buffer wire format with two optional int fields, x as field 1 and y as
 * field 2, whose presence is tracked in bits 1 and 2 of bitField. The stream constructor parses
 * the fields and keeps unknown ones as raw bytes. getSerializedSize and writeTo emit only the
 * present fields followed by those bytes, so unrecognised data survives a round trip. Size and
 * initialization results are memoized, with -1 meaning not yet computed.
 */
package unnamed;

import java.io.IOException;

public final class PositionMessage extends LiteMessage {
    public static final LiteParser PARSER = new LiteParser((byte) 1);
    public static final PositionMessage DEFAULT_INSTANCE = new PositionMessage();
    public int bitField;

    public int x;

    public int y;
    public final ByteData unknownFields;

    public PositionMessage(LiteBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public PositionMessage() {
        this.memoizedIsInitialized = (byte)-1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteData.EMPTY;
    }

    public PositionMessage(CodedReader input) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        try {
            this.x = 0;
            this.y = 0;
            boolean done = false;
            ByteDataOutput unknownFields = new ByteDataOutput();
            CodedWriter output = CodedWriter.newInstance(unknownFields, 1);

            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // A tag packs field number × 8 plus wire type, so 8 is field 1 and 16 is
                        // field 2, both varints; tag 0 ends the input.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField |= 1;
                                this.x = input.readInt();
                                break;
                            case 16:
                                this.bitField |= 2;
                                this.y = input.readInt();
                                break;
                            default:
                                // Other fields are copied into the unknown-field buffer; a false
                                // result stops parsing.
                                if (!input.skipField(tag, output)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidMessageException e) {
                        // The partly filled message travels with the exception.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e2) {
                        InvalidMessageException cause = new InvalidMessageException(e2.getMessage());
                        cause.unfinishedMessage = this;
                        throw cause;
                    }
                }
            } finally {
                try {
                    // Flushing in finally keeps the unknown bytes gathered so far even when
                    // parsing fails.
                    output.flush();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFields.toByteData();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so the throwable leaves unchanged, checked or not, and
            // the outer throw is never reached.
            throw sneakyThrow(thrown);
        }
    }

    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        // Nothing is checked: the first call records 1 and returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // The size is cached after the first call, so later changes to x, y or bitField are not
        // reflected in it.
        if (size != -1) return size;
        size = 0;

        if ((this.bitField & 0x00000001) == 0x00000001) {
            size += CodedWriter.computeIntSize(1, this.x);
        }
        if ((this.bitField & 0x00000002) == 0x00000002) {
            size += CodedWriter.computeIntSize(2, this.y);
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final BuilderBase newBuilderForType() {
        return new LiteBuilder((byte) 1);
    }

    @Override
    public final BuilderBase toBuilder() {
        return newBuilder(this);
    }

    @Override
    public final void writeTo(CodedWriter output) {
        // Fills the size cache before writing.
        this.getSerializedSize();

        if ((this.bitField & 0x00000001) == 0x00000001) {
            output.writeInt(1, this.x);
        }
        if ((this.bitField & 0x00000002) == 0x00000002) {
            output.writeInt(2, this.y);
        }

        output.writeRawBytes(this.unknownFields);
    }

    public static LiteBuilder newBuilder(PositionMessage input) {
        LiteBuilder builder = new LiteBuilder((byte) 1);
        builder.mergeFrom(input);
        return builder;
    }

    static {
        DEFAULT_INSTANCE.x = 0;
        DEFAULT_INSTANCE.y = 0;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
