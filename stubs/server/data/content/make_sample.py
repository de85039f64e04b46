#!/usr/bin/env python3
"""Writes sample_sun.zip beside this file: a 64x64 picture in the content format of
PaintingTask (../FORMAT.md): sky, sun and two hills in 3 colour groups. Stdlib only."""
import json, os, struct, zipfile, zlib

W = H = 64
GROUPS = [{"id": 1, "color": "#8FD3FF"}, {"id": 2, "color": "#FFD54F"}, {"id": 3, "color": "#66BB6A"}]
GROUP_OF = {1: 1, 2: 2, 3: 3, 4: 3}  # region -> group


def region(x, y):
    if (x - 44) ** 2 + (y - 16) ** 2 <= 81:
        return 2  # sun
    if y >= 40 + (abs(x - 16) // 4 if x < 32 else 99):
        return 3  # left hill
    if y >= 44 - (abs(x - 48) < 12) * 4:
        return 4  # right hill
    return 1  # sky


grid = [[region(x, y) for x in range(W)] for y in range(H)]

# rows of runs, then runs repeated on consecutive rows merged into taller rectangles
rects, open_runs = {r: [] for r in GROUP_OF}, {}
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

config = {"width": W, "height": H, "groups": GROUPS,
          "regions": [{"id": r, "group": GROUP_OF[r], "rects": rects[r]} for r in sorted(rects)]}

# line art: opaque black where a pixel's region differs from its right or lower neighbour,
# transparent elsewhere
rows = b""
for y in range(H):
    rows += b"\x00"
    for x in range(W):
        edge = (x < W - 1 and grid[y][x] != grid[y][x + 1]) or (y < H - 1 and grid[y][x] != grid[y + 1][x])
        rows += b"\x00\x00\x00\xff" if edge else b"\x00\x00\x00\x00"


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


png = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", W, H, 8, 6, 0, 0, 0))
       + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "sample_sun.zip")
with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
    for name, data in (("config", json.dumps(config, separators=(",", ":"))), ("contour.png", png)):
        info = zipfile.ZipInfo(name, date_time=(2024, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        z.writestr(info, data)
