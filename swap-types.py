# Called by package-resources.sh. aapt 1 must give type 1 to attr, while R.java, the app's own R class,
# has anim as type 1 (0x7f01....). aapt was told to put anim at type 2; this swaps types 1 and 2 in
# the packaged table (type chunks, type names) and in every reference (0x7f01.... <-> 0x7f02....)
# in resources.arsc and the compiled XML files of the .ap_ given as argument.
import struct, sys, zipfile

def swap_words(buf, start, end):
    for i in range(start, end - 3, 4):
        w = struct.unpack_from('<I', buf, i)[0]
        if w >> 16 in (0x7f01, 0x7f02):
            struct.pack_into('<I', buf, i, w ^ 0x00030000)

def walk(buf, start, end, on_chunk):
    while start < end:
        typ, hsize, size = struct.unpack_from('<HHI', buf, start)
        on_chunk(typ, start, hsize, size)
        start += size

def xml_chunk(buf):
    def on(typ, s, h, size):
        if typ != 0x0001:                       # string pools hold no references
            swap_words(buf, s + h, s + size)
    return on

def swap_type_names(buf, pool):
    _, _, flags, strings = struct.unpack_from('<IIII', buf, pool + 8)
    off0, off1 = struct.unpack_from('<II', buf, pool + struct.unpack_from('<H', buf, pool + 2)[0])
    a, b = pool + strings + off0, pool + strings + off1
    n = 7 if flags & 0x100 else 12            # "attr" and "anim": same length, UTF-8 or UTF-16
    buf[a:a + n], buf[b:b + n] = bytes(buf[b:b + n]), bytes(buf[a:a + n])

def patch_arsc(buf):
    def package(typ, s, h, size):
        if typ != 0x0200:
            return
        swap_type_names(buf, s + struct.unpack_from('<I', buf, s + 268)[0])
        def child(ctyp, cs, ch, csize):
            if ctyp in (0x0201, 0x0202):
                if buf[cs + 8] in (1, 2):
                    buf[cs + 8] = 3 - buf[cs + 8]
                swap_words(buf, cs + ch, cs + csize)
        walk(buf, s + h, s + size, child)
    walk(buf, 12, len(buf), package)

src = sys.argv[1]
with zipfile.ZipFile(src) as z:
    entries = [(i, bytearray(z.read(i))) for i in z.infolist()]
with zipfile.ZipFile(src, 'w') as z:
    for info, data in entries:
        if info.filename == 'resources.arsc':
            patch_arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            walk(data, 8, len(data), xml_chunk(data))
        z.writestr(info, bytes(data))
