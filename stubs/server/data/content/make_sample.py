#!/usr/bin/env python3
"""Writes the content server's sample pictures (stdlib only, the same bytes every run):
content/<id>.zip in the content format of PaintingTask (../FORMAT.md), images/<id>.png, a
preview with every region in its colour, and images/module_<name>.png, a one-colour tile."""
import json, os, struct, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, "..", "images")
W = H = 64


def sun(x, y):
    if (x - 44) ** 2 + (y - 16) ** 2 <= 81:
        return 2  # sun
    if y >= 40 + (abs(x - 16) // 4 if x < 32 else 99):
        return 3  # left hill
    if y >= 44 - (abs(x - 48) < 12) * 4:
        return 4  # right hill
    return 1  # sky


def flower(x, y):
    d = (x - 32) ** 2 + (y - 24) ** 2
    if d <= 36:
        return 2  # heart
    if d <= 196:
        return 3  # petals
    if 30 <= x <= 33 and y > 38:
        return 4  # stem
    return 1  # background


def house(x, y):
    if 24 <= x < 40 and 44 <= y < 64:
        return 4  # door
    if 8 <= x < 56 and 32 <= y < 64:
        return 2  # wall
    if y < 32 and abs(x - 32) <= y and y >= 8:
        return 3  # roof
    return 1  # sky


PICTURES = [
    ("sample_sun", sun, [("#8FD3FF", [1]), ("#FFD54F", [2]), ("#66BB6A", [3, 4])]),
    ("sample_flower", flower, [("#FFF8E1", [1]), ("#FFB300", [2]), ("#EC407A", [3]), ("#43A047", [4])]),
    ("sample_house", house, [("#B3E5FC", [1]), ("#FFCC80", [2]), ("#E53935", [3]), ("#6D4C41", [4])]),
]
MODULE_TILES = {"animals": (0xFF, 0xB7, 0x4D), "flowers": (0xF0, 0x62, 0x92)}


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


def png(width, height, pixel):
    rows = b"".join(b"\x00" + b"".join(pixel(x, y) for x in range(width)) for y in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def rgba(color):
    return bytes(int(color[i:i + 2], 16) for i in (1, 3, 5)) + b"\xff"


def picture(pid, region, colours):
    grid = [[region(x, y) for x in range(W)] for y in range(H)]
    group_of = {r: g + 1 for g, (_, rs) in enumerate(colours) for r in rs}
    # rows of runs, then runs repeated on consecutive rows merged into taller rectangles
    rects, open_runs = {r: [] for r in group_of}, {}
    for y in range(H + 1):
        runs, x = set(), 0
        while y < H and x < W:
            r, x0 = grid[y][x], x
            while x < W and grid[y][x] == r:
                x += 1
            runs.add((x0, x - x0, r))
        for key in list(open_runs):
            if key not in runs:
                x0, w, r = key
                y0 = open_runs.pop(key)
                rects[r].append([x0, y0, w, y - y0])
        for key in runs:
            open_runs.setdefault(key, y)
    config = {"width": W, "height": H,
              "groups": [{"id": g + 1, "color": c} for g, (c, _) in enumerate(colours)],
              "regions": [{"id": r, "group": group_of[r], "rects": rects[r]} for r in sorted(rects)]}
    # line art: opaque black where a pixel's region differs from its right or lower neighbour
    def line(x, y):
        edge = (x < W - 1 and grid[y][x] != grid[y][x + 1]) or (y < H - 1 and grid[y][x] != grid[y + 1][x])
        return b"\x00\x00\x00\xff" if edge else b"\x00\x00\x00\x00"
    with zipfile.ZipFile(os.path.join(HERE, pid + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
        for name, data in (("config", json.dumps(config, separators=(",", ":"))), ("contour.png", png(W, H, line))):
            info = zipfile.ZipInfo(name, date_time=(2024, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(info, data)
    colour_of = {r: rgba(colours[g - 1][0]) for r, g in group_of.items()}
    with open(os.path.join(IMAGES, pid + ".png"), "wb") as f:
        f.write(png(W, H, lambda x, y: colour_of[grid[y][x]]))


os.makedirs(IMAGES, exist_ok=True)
for pid, region, colours in PICTURES:
    picture(pid, region, colours)
for name, (r, g, b) in MODULE_TILES.items():
    with open(os.path.join(IMAGES, "module_" + name + ".png"), "wb") as f:
        f.write(png(32, 32, lambda x, y: bytes((r, g, b, 0xFF))))
