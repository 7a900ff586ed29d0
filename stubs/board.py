#!/usr/bin/env python3
"""Stand-in for the lock-control board(s) on one board serial port (BoardControl / BoardIOProtocol).

Opens a pseudo-terminal and prints the path of its port end (the one the app opens) as the first
line on stdout. It reads the frames CmdUtils builds: 40 80 96, a length byte (bytes of command +
data), the command byte, its data, then a CRC-16/MODBUS of everything before it, high byte first
(the CRC16 class of the app). Each command is answered with the frame BoardIOProtocol/BoardUtils
parse as its result, computed from the request and this state: the desks (boards) on this port and
their box counts, which boxes are open, each desk's light, which desks are coded and matched.
Box states go out as 32 bits, box 1 first (most significant bit of the first byte); 0 = open.

Replies (desk and box bytes are 0-based, as sent: desk-1, box-1; "st" = status byte):
  01 open box       -> AA desk box st      st FF = opened, 00 = no such box (app: 0 / 1)
  02 desk status    -> BB 06 01 desk s1 s2 s3 s4       (app: 32 chars, "0" = open)
  03 check box      -> CC desk box st      st 01 = empty box, 00 = no such box
  04 code box       -> DD desk box st      st FF when a desk has that box, else 00
  05 code desk      -> EE desk 00 n-1      codes the desk, opens its n boxes (app: n; none: 256)
  0B code + match   -> E0 desk 01 n s1 s2 s3 s4        as 05, and the desk counts as matched
  09 / 0A light     -> 09|0A desk 01|00    light on|off; desk byte EE (09) / DD (0A) = every desk,
                                           which gets no reply (the app reads none)
  0D watchdog       -> 0D FD FD t1 t2      echo
  40 board uid      -> 40 desk uid(12 bytes)
  07 init coding    -> no reply (the app reads none); every desk becomes uncoded
  other commands    -> no reply (the app reads none)
A frame with a bad CRC gets EF cmd desk 01, a desk this port lacks gets EF cmd desk 02; the app
parses either as a failure (-1). Bytes without the 40 80 96 head are ignored (no reply).

Commands on stdin, one a line:
  close D [B]   close box B of desk D (every box of desk D without B)
  badcrc [N]    the next N replies (default 1) go out with a wrong CRC
  short [N]     the next N replies (default 1) go out without their last byte
  state         print the state as one JSON line on stdout
It keeps the port end open itself, so the app can close and reopen the port. It exits when stdin
closes. Every request and reply is logged to stderr as hex.

Usage: python3 stubs/board.py [--desks 3|4-6|1,2,5] [--boxes 24|24,16,32] [--fail 2,3]
  --desks  desk numbers on this port (a count N means 1..N, 4-4 is desk 4 alone; default 1); the
           numbering is the app's, global over the three ports
  --boxes  box count of every desk, or one per desk in order (default 24, at most 32)
  --fail   desks whose coding codes no box (they stay uncoded, their boxes stay closed)
"""
import argparse
import json
import os
import select
import sys
import time
import tty

HEAD = bytes.fromhex("408096")
STALE = 0.5  # an incomplete frame older than this is dropped


def crc16(data):
    """CRC-16/MODBUS (poly 0xA001 reflected, init 0xFFFF), as the app's CRC16.calcCrc16."""
    crc = 0xFFFF
    for b in data:
        crc ^= b
        for _ in range(8):
            crc = (crc >> 1) ^ 0xA001 if crc & 1 else crc >> 1
    return crc


def frame(body):
    data = HEAD + bytes([len(body)]) + bytes(body)
    return data + crc16(data).to_bytes(2, "big")


def log(text):
    print("board: " + text, file=sys.stderr, flush=True)


def numbers(spec):
    out = []
    for part in spec.split(","):
        lo, _, hi = part.partition("-")
        out += range(int(lo), int(hi or lo) + 1)
    return out


class Desk:
    def __init__(self, boxes, fails):
        self.boxes, self.fails = boxes, fails
        self.open, self.hit = set(), set()
        self.coded = self.matched = self.light = False

    def bits(self):
        """Four bytes, box 1 = most significant bit of the first; 0 = the box is open."""
        value = 0
        for box in range(1, 33):
            value = value << 1 | (0 if box in self.open else 1)
        return list(value.to_bytes(4, "big"))

    def code(self):
        """Codes the desk: the lock of every box is driven, so every box opens; returns the count."""
        self.coded, self.hit = not self.fails, set()
        if self.fails:
            return 0
        self.open |= set(range(1, self.boxes + 1))
        return self.boxes


class Board:
    def __init__(self, desks):
        self.desks = desks
        self.badcrc = self.short = 0

    def handle(self, req):
        """Returns the reply body for one complete request frame, or None for no reply."""
        body = req[4:-2]
        cmd, data = body[0] if body else 0, body[1:]
        d = data[0] if data else 0
        if crc16(req[:-2]) != int.from_bytes(req[-2:], "big"):
            log("  bad CRC")
            return [0xEF, cmd, d, 0x01]
        if cmd in (0x07, 0x06) or (cmd, d) in ((0x09, 0xEE), (0x0A, 0xDD)):
            if cmd == 0x07:
                for desk in self.desks.values():
                    desk.coded = desk.matched = False
                log("  init coding: every desk uncoded")
            elif cmd in (0x09, 0x0A):
                for desk in self.desks.values():
                    desk.light = cmd == 0x09
                log("  light %s on every desk" % ("on" if cmd == 0x09 else "off"))
            return None
        if cmd == 0x0D:
            return list(body)
        if cmd == 0x04:
            box = data[1] + 1
            return [0xDD, d, data[1], 0xFF if any(box <= k.boxes for k in self.desks.values()) else 0]
        if cmd not in (0x01, 0x02, 0x03, 0x05, 0x0B, 0x09, 0x0A, 0x40):
            log("  command %02X: no reply" % cmd)
            return None
        desk = self.desks.get(d + 1)
        if desk is None:
            log("  no desk %d here" % (d + 1))
            return [0xEF, cmd, d, 0x02]
        if cmd == 0x01:
            box = data[1] + 1
            if box > desk.boxes:
                log("  desk %d has no box %d" % (d + 1, box))
                return [0xAA, d, data[1], 0x00]
            desk.open.add(box)
            desk.hit.add(box)
            if desk.coded and len(desk.hit) >= desk.boxes:
                desk.matched = True
            log("  desk %d box %d open" % (d + 1, box))
            return [0xAA, d, data[1], 0xFF]
        if cmd == 0x02:
            return [0xBB, 0x06, 0x01, d] + desk.bits()
        if cmd == 0x03:
            return [0xCC, d, data[1], 0x01 if data[1] < desk.boxes else 0x00]
        if cmd == 0x05:
            n = desk.code()
            log("  desk %d coded, %d boxes" % (d + 1, n))
            return [0xEE, d, 0x00, (n - 1) & 0xFF]
        if cmd == 0x0B:
            n = desk.code()
            desk.matched = True
            log("  desk %d coded and matched, %d boxes" % (d + 1, n))
            return [0xE0, d, 0x01, n] + desk.bits()
        if cmd in (0x09, 0x0A):
            desk.light = cmd == 0x09
            log("  desk %d light %s" % (d + 1, "on" if desk.light else "off"))
            return [cmd, d, int(desk.light)]
        return [0x40, d] + list(b"BOARD") + [0] * 6 + [d + 1]

    def reply(self, req):
        log("-> " + req.hex().upper())
        try:
            body = self.handle(req)
        except IndexError:
            log("  too little data for command, no reply")
            body = None
        if body is None:
            return b""
        out = frame(body)
        if self.badcrc:
            self.badcrc -= 1
            out = out[:-1] + bytes([out[-1] ^ 0xFF])
        if self.short:
            self.short -= 1
            out = out[:-1]
        log("<- " + out.hex().upper())
        return out

    def command(self, line):
        words = line.split()
        try:
            if words[0] == "close":
                desk = self.desks[int(words[1])]
                boxes = [int(words[2])] if len(words) > 2 else list(desk.open)
                desk.open -= set(boxes)
                log("closed desk %s box(es) %s" % (words[1], boxes))
            elif words[0] in ("badcrc", "short"):
                setattr(self, words[0], int(words[1]) if len(words) > 1 else 1)
                log("next %d replies %s" % (getattr(self, words[0]), words[0]))
            elif words[0] == "state":
                print(json.dumps({str(n): {"boxes": k.boxes, "open": sorted(k.open), "light": k.light,
                                           "coded": k.coded, "matched": k.matched}
                                  for n, k in self.desks.items()}), flush=True)
            else:
                raise ValueError
        except (ValueError, KeyError, IndexError):
            log("unknown command %r" % line)


def split_frames(buf):
    """Returns (complete frames, rest); bytes before a head are dropped."""
    frames = []
    while True:
        start = buf.find(HEAD)
        if start < 0:
            keep = 2 if buf[-2:] == HEAD[:2] else 1 if buf[-1:] == HEAD[:1] else 0
            if len(buf) > keep:
                log("ignored bytes " + buf[:len(buf) - keep].hex().upper())
            return frames, buf[len(buf) - keep:]
        if start:
            log("ignored bytes " + buf[:start].hex().upper())
            buf = buf[start:]
        if len(buf) < 4 or len(buf) < buf[3] + 6:
            return frames, buf
        frames.append(buf[:buf[3] + 6])
        buf = buf[buf[3] + 6:]


def main():
    ap = argparse.ArgumentParser(description="lock-control board stand-in")
    ap.add_argument("--desks", default="1")
    ap.add_argument("--boxes", default="24")
    ap.add_argument("--fail", default="")
    args = ap.parse_args()
    nums = numbers(args.desks) if "-" in args.desks or "," in args.desks \
        else list(range(1, int(args.desks) + 1))
    counts = [min(int(c), 32) for c in args.boxes.split(",")]
    fails = set(numbers(args.fail)) if args.fail else set()
    desks = {n: Desk(counts[min(i, len(counts) - 1)], n in fails) for i, n in enumerate(nums)}
    board = Board(desks)

    master, port = os.openpty()
    tty.setraw(port)
    print(os.ttyname(port), flush=True)
    log("desks %s" % ", ".join("%d (%d boxes%s)" % (n, k.boxes, ", fails coding" if k.fails else "")
                                for n, k in desks.items()))

    stdin = sys.stdin.fileno()
    buf, pending, last = b"", b"", 0.0
    while True:
        ready, _, _ = select.select([stdin, master], [], [], STALE if buf else None)
        if master in ready:
            buf += os.read(master, 4096)
            last = time.monotonic()
            frames, buf = split_frames(buf)
            for req in frames:
                out = board.reply(req)
                if out:
                    os.write(master, out)
        elif buf and time.monotonic() - last >= STALE:
            log("dropped incomplete frame " + buf.hex().upper())
            buf = b""
        if stdin in ready:
            chunk = os.read(stdin, 4096)
            pending += chunk
            *lines, pending = pending.split(b"\n")
            if not chunk:
                lines.append(pending)
            for line in lines:
                if line.strip():
                    board.command(line.decode("utf-8", "replace"))
            if not chunk:
                break
    log("stdin closed, exiting")
    os.close(master)
    os.close(port)


if __name__ == "__main__":
    main()
